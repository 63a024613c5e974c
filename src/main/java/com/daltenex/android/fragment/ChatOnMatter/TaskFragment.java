/*
 * Shows one matter's tasks as an expandable tree and a sliding detail panel for a single task,
 * covering its members, comments and done state. onCreateView wires the views and, when the
 * network is up, calls RequestTast(false). That call keeps the returned tasks in taskArray and the
 * local database, then PrepareNode builds the tree, filtered through canUserViewTask. openComment
 * reads one task back from the database by id, expands the panel and lets setSlidingDetailPage
 * fill it, with LoadData turning the comments into commentList. Posting, editing and deleting
 * comments and marking a task done each send a Retrofit call, and successful posts, edits and
 * deletes reload through RequestTast(true), which reopens the panel for the shared taskId.
 */
package com.daltenex.android.fragment.ChatOnMatter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.adapters.CommentAdapter;
import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.database.CallHistorySqlite;
import com.daltenex.android.model.Comment;
import com.daltenex.android.model.CommentUpdateModel;
import com.daltenex.android.model.DateTimeParser;
import com.daltenex.android.model.EmojiFilter;
import com.daltenex.android.model.MatterClassificationData;
import com.daltenex.android.model.TaskupdateModel;
import com.daltenex.android.rest.ApiClient;
import com.daltenex.android.utility.Config;
import com.daltenex.android.viewHolder.IconTreeItemHolder;
import com.daltenex.android.viewHolder.MatterHolder;
import com.daltenex.android.viewHolder.SubTaskHolder;
import com.daltenex.android.viewHolder.TaskHolder;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;
import com.yalantis.ucrop.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskFragment extends Fragment {
    /**
     * Set to the newest instance in onCreate. UpdateComment and DeleteComment reload through this
     * field rather than through this, so they refresh whichever instance was created last.
     */
    public static TaskFragment taskFragment;
    /**
     * Loading view. It is shown while the first task request runs and hidden again when a response
     * arrives or PrepareNode builds the tree.
     */
    public LinearLayout ll_lottie;
    public View view;
    /**
     * Tag given to the CommentFragment that replaces this one when the back image is tapped.
     */
    public static String Fragment_TAG="TaskFragment";
    /**
     * ShowDialog cancels the previous dialog before creating a new one, so at most one progress
     * dialog is held at a time.
     */
    ProgressDialog progressDialog;
    private ViewGroup containerView;
    private TreeNode root;
    private AndroidTreeView tView;
    /**
     * Task list from the last successful getTask response. It stays null before the first success,
     * and in that case PrepareNode shows a single "No Task assigned" node.
     */
    JSONArray taskArray;
    /**
     * onCreateView assigns this twice, and the second assignment is the empty-comments view, so
     * every later show or hide acts on that view.
     */
    private RelativeLayout emptyview;
    CallHistorySqlite callHistorySqlite;
    TextView title;
    /**
     * Sliding panel that holds the task detail. It starts HIDDEN, and the slide listener turns
     * COLLAPSED into HIDDEN, so it rests either hidden or expanded.
     */
    static private SlidingUpPanelLayout mLayout;
    LinearLayout close_btn;
    TextView taskName,taskDescription;
    /**
     * Set in onCreate. Role "3" makes both true; otherwise they come from shared preferences and
     * default to false, which limits the tree to tasks and subtasks where the user is listed as a
     * member.
     */
    boolean canviewAllTask,canViewAllSubTask;

    /**
     * Id of the task whose detail is open. openComment sets it, and the comment, completion and
     * reload calls all target it; it stays 0 until a task is opened.
     */
    int taskId=0;
    RecyclerView recyclerView;

    ImageView post_comment,refresh_comment,backimage;
    TextView comment_count;

    LinearLayout user_assign;
    /**
     * Last known done state of the open task, 1 for done and 0 otherwise. The mark-as-done
     * listener compares against it, so setChecked calls that only sync the box to this value send
     * no request.
     */
    int state=0;
    CheckBox markAsDone;
    EditText comment_text;
    /**
     * LoadData replaces this with a new list each time a task is shown, and the post button
     * appends local entries to whichever list is current.
     */
    List<Comment> commentList = new ArrayList<>();

    /**
     * Shortens a TextView to maxLine lines followed by a clickable expandText label, or, with
     * maxLine -1, shows the whole text followed by the label. The work waits for the next global
     * layout because getLayout and getLineCount only give results once the view has been laid out.
     * Callers reset the tag to null before passing new text, so the full text is stored once and
     * the toggle can restore it.
     */
    public static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore)
    {
        // Only the first call for a given text stores it, so later toggle calls find the tag
        // already set and keep the untruncated text.
        if(tv.getTag()==null)
        {
            tv.setTag(tv.getText());
        }

        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout()
            {
                ViewTreeObserver obs = tv.getViewTreeObserver();
                // The listener removes itself at once so it runs for one layout pass only; the
                // setText calls below cause further layouts that would otherwise run it again.
                obs.removeGlobalOnLayoutListener(this);

                String text;
                int lineEndIndex;



                if(maxLine==0)
                {
                    // maxLine 0 keeps only the first line, minus room for the label.
                    lineEndIndex = tv.getLayout().getLineEnd(0);
                    text = tv.getText().subSequence(0, lineEndIndex-expandText.length()-3)+" "+expandText;

                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    // The plain text is parsed again as HTML before the span is added, so
                    // markup-like characters in the text are interpreted rather than shown as
                    // typed.
                    tv.setText(addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText, viewMore), TextView.BufferType.SPANNABLE);

                }
                else if(maxLine>0 &&  tv.getLineCount()>=maxLine)
                {
                    lineEndIndex = tv.getLayout().getLineEnd(maxLine-1);
                    text = tv.getText().subSequence(0, Math.max(0, lineEndIndex-expandText.length()-3))+" "+expandText;

                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText, viewMore), TextView.BufferType.SPANNABLE);

                }
                else
                {
                    // Reached for maxLine -1, the expanded state, or when the text has fewer lines
                    // than maxLine. The whole text stays and the label is appended after it.
                    lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount()-1);
                    text = tv.getText().subSequence(0, lineEndIndex)+" "+expandText;

                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText, viewMore), TextView.BufferType.SPANNABLE);

                }

            }
        });

    }

    /**
     * Makes the first occurrence of spanableText clickable. A click restores the full text from
     * the tag and runs makeTextViewResizable again in the opposite mode: viewMore true expands
     * with "See Less" at maxLine -1, and false collapses back to 2 lines with ".. See More".
     * Without the label in the text, the builder comes back with no span.
     */
    private static SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv, final int maxLine, final String spanableText, final boolean viewMore)
    {

        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        // indexOf finds the first match, so if the text itself already contained the label earlier
        // on, that earlier occurrence becomes the link instead of the appended one.
        if (str.contains(spanableText)) {


            ssb.setSpan(new MySpannable(false){
                @Override
                public void onClick(View widget) {
                    if (viewMore) {
                        // Setting the view's own layout params requests a new layout pass, which
                        // fires the listener that the following makeTextViewResizable call
                        // registers.
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, -1, "See Less", false);
                    } else {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, 2, ".. See More", true);
                    }

                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers this instance in the static taskFragment and in MainActivity.FRAGMENT_NAME and
        // hides the bottom bar. The permission flags are resolved before any view exists because
        // AddTAsk reads them when the tree is built.
        super.onCreate(savedInstanceState);
        MainActivity.FRAGMENT_NAME="TaskFragment";
        taskFragment=this;
        MainActivity.bottomBar.setVisibility(View.GONE);
        // Points MainActivity's shared preferences at "MyPrefs" here, because the permission flags
        // below are read from it.
        MainActivity.sharedpreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        if(MainActivity.shared_role.equals("3"))
        {
            canviewAllTask=true;
            canViewAllSubTask=true;
            Log.e("canaviewtask"," can view  ");
        }
        else{
            canviewAllTask=MainActivity.sharedpreferences.getBoolean("canViewTask",false);
            canViewAllSubTask=MainActivity.sharedpreferences.getBoolean("canViewSubTask",false);
        }

        // Local store used to cache tasks from the server, read them back by id for the detail
        // panel, and record failed requests.
        callHistorySqlite=CallHistorySqlite.getInstance(getActivity());



    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
       // Binds every view and wires all listeners. The first task request starts only when the
       // network is up; otherwise only a toast is shown and no tree is built.
       view = inflater.inflate(com.flowace.android.R.layout.fragment_task, container, false);
        containerView = view.findViewById(R.id.container);
        emptyview=view.findViewById(com.flowace.android.R.id.emptyMattersView);
        ll_lottie=view.findViewById(com.flowace.android.R.id.lottieanmiantion_ll);
        Config config=new Config();
        backimage=view.findViewById(com.flowace.android.R.id.backToPrevious);

        title=view.findViewById(com.flowace.android.R.id.toolbar_title);
        title.setText("TASK");
        markAsDone=view.findViewById(com.flowace.android.R.id.markAsDone);

         mLayout =  view.findViewById(com.flowace.android.R.id.task_sliding_layout);
        close_btn=view.findViewById(com.flowace.android.R.id.close_btn_task);
       taskName=view.findViewById(com.flowace.android.R.id.taskName);
       refresh_comment=view.findViewById(com.flowace.android.R.id.refresh_comment);
       taskDescription=view.findViewById(com.flowace.android.R.id.taskdescription);
       user_assign=view.findViewById(com.flowace.android.R.id.ll_user_assign);
       recyclerView=view.findViewById(com.flowace.android.R.id.comment_recyclerview);
       comment_text=view.findViewById(com.flowace.android.R.id.comment_text);
       post_comment=view.findViewById(com.flowace.android.R.id.comment_post);

       emptyview=view.findViewById(com.flowace.android.R.id.emptycommentView);

        // The panel starts hidden; openComment expands it.
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // A collapsed panel is pushed on to HIDDEN, so dragging it down closes it fully
                // instead of leaving it collapsed.
                if(newState== SlidingUpPanelLayout.PanelState.COLLAPSED){
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                }

            }
        });

        // EmojiFilter supplies the input filters for the comment box.
        comment_text.setFilters(EmojiFilter.getFilter(getActivity()));
        comment_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try
                {
                    // Gaining focus scrolls to the newest comment, and losing focus hides the
                    // keyboard; any exception from either step is caught and only printed.
                    if(hasFocus&&recyclerView!=null){

                        recyclerView.smoothScrollToPosition(commentList.size()-1);
                    }
                    else if(!hasFocus){
                        Log.e("focuschanges","focus "+hasFocus);

                        MainActivity.hideKeyboard(getActivity());


                    }
                }catch (Exception e){
                    e.printStackTrace();

                }
            }
        });
        // Manual refresh shows the progress dialog and fetches again with opencomment true, so the
        // detail for taskId is rebuilt; setSlidingDetailPage then closes the dialog.
        refresh_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               ShowDialog();
               RequestTast(true);

            }
        });

        if(config.isNetworkAvailable(getActivity(),false)){
       // The loading view replaces the tree and empty view until RequestTast(false) answers and
       // PrepareNode builds the tree.
       ll_lottie.setVisibility(View.VISIBLE);
        emptyview.setVisibility(View.GONE);
        containerView.setVisibility(View.GONE);
        RequestTast(false);
        }else {
            Toast.makeText(getActivity(), "No Internet connection", Toast.LENGTH_LONG).show();
        }

        post_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Posts optimistically. The comment is appended locally at once with id 0 and the
                // current time, then sent by SaveComment, and a successful save reloads the
                // comments from the server so the local entry is replaced. Empty text does
                // nothing.
                String postcomment=comment_text.getText().toString();
                String currenttime=DateTimeParser.convertIntoDBFormate(Calendar.getInstance().getTimeInMillis());
                Log.e("commentTest","comment "+postcomment);
                if(!postcomment.isEmpty()){
                    // Closing is blocked while the save is pending; openComment makes the button
                    // clickable again when the save callback or its reload reopens the panel.
                    close_btn.setClickable(false);
                    try
                    {
                        comment_text.setText("");
                        if(commentList!=null){
                            Comment comment = new Comment();
                            comment.setUsername(MainActivity.shared_userEmail);
                            comment.setComment(postcomment);
                            comment.setEditing(false);
                            comment.setUserId(Integer.parseInt(MainActivity.shared_userId));
                            comment.setEntryTimestamp(currenttime);
                            comment.setMatterTaskCommentId(0);
                            comment.setCreatedByUserId(Integer.parseInt(MainActivity.shared_userId));
                            commentList.add(comment);
                            // With the first comment, the empty view is swapped for the list and a
                            // fresh adapter is attached. Later comments only notify the current
                            // adapter and scroll to the end.
                            if(commentList.size()==1){
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyview.setVisibility(View.GONE);
                                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                commentAdapter=new CommentAdapter(getActivity(), commentList,recyclerView);
                                recyclerView.setAdapter(commentAdapter);
                            }
                            else if(commentAdapter!=null){
                                commentAdapter.notifyDataSetChanged();
                                recyclerView.scrollToPosition(commentList.size()-1);
                            }


                        }

                    }catch (Exception e){
                        e.printStackTrace();

                    }


                    // The request body is a separate Comment built with the matter id. The target
                    // task reaches addComment through taskId inside SaveComment.
                    Comment comment = new Comment(postcomment,currenttime,Integer.parseInt(MainActivity.shared_userId), MatterClassificationData.matterID);
                    SaveComment(comment);

                }

            }
        });

        backimage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Back replaces this fragment with CommentFragment. commitAllowingStateLoss lets
                // the commit go ahead even after the activity has saved its state.
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(com.flowace.android.R.anim.enter_from_right, com.flowace.android.R.anim.exit_to_left);
                CommentFragment fh = new CommentFragment();
                ft.replace(com.flowace.android.R.id.frame, fh,TaskFragment.Fragment_TAG);
                ft.commitAllowingStateLoss();



            }
        });


        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               mLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);


            }
        });

        // Only real changes send a request: checking while state is 0 sends state 1, and
        // unchecking while state is 1 sends 0. setSlidingDetailPage and the UpdateTask error paths
        // call setChecked with a value that matches state, which hits neither branch, so they send
        // nothing.
        markAsDone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               Log.e("markasdone", " "+isChecked+" "+state);
               if(isChecked&& state==0){
                  String convertedDate= DateTimeParser.convertIntoDBFormate(Calendar.getInstance().getTimeInMillis());
                  TaskupdateModel taskupdateModel=new TaskupdateModel(1,convertedDate,Integer.parseInt(MainActivity.shared_userId));
                  UpdateTask(taskupdateModel);
               }
               else if(!isChecked&& state==1){
                   String convertedDate= DateTimeParser.convertIntoDBFormate(Calendar.getInstance().getTimeInMillis());
                   TaskupdateModel taskupdateModel=new TaskupdateModel(0,convertedDate,Integer.parseInt(MainActivity.shared_userId));
                   UpdateTask(taskupdateModel);
               }

            }
        });






        return view;
    }
    public void ShowDialog(){


        // Any dialog still open is cancelled first, so repeated calls never leave two on screen.
        if(progressDialog!=null)
            progressDialog.cancel();
        progressDialog=new ProgressDialog(getActivity());
        progressDialog.setTitle("Please Wait..");
        progressDialog.show();

    }
    public void StopProgress(){
        // Does nothing if no dialog was ever shown, so the request callbacks can call it without
        // knowing whether one is up.
        if (progressDialog!=null)progressDialog.cancel();

    }

    public void PrepareNode() {
        // Builds the tree as a hidden root, then one expanded matter node named from
        // MatterClassificationData.matter_name, then the task nodes from AddTAsk, and swaps it
        // into containerView. It runs after every task fetch, successful or not, so after a
        // failure the tree is built from whatever taskArray already held.
        try
        {
            ll_lottie.setVisibility(View.GONE);

            emptyview.setVisibility(View.GONE);
            root=TreeNode.root();
            TreeNode node = new TreeNode(new IconTreeItemHolder.IconTreeItem(com.flowace.android.R.string.ic_bookmark,""+MatterClassificationData.matter_name)).setViewHolder(new MatterHolder(getActivity()));
            node.setExpanded(true);
            AddTAsk(node);
            root.addChildren(node);
            tView = new AndroidTreeView(getActivity(),root);
            tView.setDefaultAnimation(true);
            tView.setDefaultContainerStyle(com.flowace.android.R.style.TreeNodeStyleDivided, true);
            // The previous tree is removed so reloads replace it instead of stacking a second tree
            // below it.
            containerView.removeAllViews();
            containerView.addView(tView.getView());
            containerView.setVisibility(View.VISIBLE);

            // When the app was opened from a notification naming a task, the flag is cleared
            // before the detail opens, so later rebuilds do not open it again.
            if(MainActivity.fromNotification&&MainActivity.taskId!=0)
            {
                MainActivity.fromNotification=false;
                openComment(MainActivity.taskId,null);

            }


        }catch (Exception e){
            e.printStackTrace();

        }


    }

    public void openComment(int taskid, TextView commentcount) {

        // A null commentcount keeps the badge view from an earlier call, so reloads still update
        // the count shown on the tree row that first opened the panel.
        if(commentcount!=null){
            comment_count=commentcount;
        }


        // The task is read from the local database, not the network, so the panel shows what the
        // last fetch or UpdateTask stored.
        JSONObject taskObject=callHistorySqlite.getTask(taskid);
        taskId=taskid;

        if(mLayout.getPanelState()!= SlidingUpPanelLayout.PanelState.EXPANDED)
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        setSlidingDetailPage(taskObject,commentcount);
        close_btn.setClickable(true);
    }
    CommentAdapter commentAdapter;

    private void setSlidingDetailPage(JSONObject taskObject, TextView commentcount) {

        try
        {
            // Closes any progress dialog shown by a refresh or delete, since those reloads end
            // here.
            StopProgress();
            user_assign.removeAllViews();

           // state is set before the box is checked, so the listener sees a matching value and
           // sends no request.
           state =taskObject.getInt("state");
           if(state==1){
               markAsDone.setChecked(true);
           }
           else
               markAsDone.setChecked(false);

           CommentAdapter.iscommenting=false;
           String name=taskObject.getString("matterTaskName");
           taskName.setText(name);
           // Clearing the tag makes makeTextViewResizable store this task's text instead of
           // keeping the previous task's full text.
           taskName.setTag(null);
           // Names over 100 characters are cut to 2 lines with a "See More" toggle; descriptions
           // use 50 characters below.
           if(name.length()>100){
               makeTextViewResizable(taskName, 2, "See More", true);
           }
           String description=taskObject.getString("description");

           // org.json's getString returns a JSON null as the text "null", so that text is treated
           // the same as an empty description.
           if(!description.equalsIgnoreCase("null")&&description.length()>0){
               taskDescription.setText(description);
               taskDescription.setTag(null);
               if(description.length()>50){
                   makeTextViewResizable(taskDescription, 2, "See More", true);
               }

           }
           else
               taskDescription.setText("No Description Provided");


            LoadData(taskObject.getJSONArray("matterTaskComments"));
            // comment_count is the badge view from the tree row. It shows the number of loaded
            // comments and is hidden when there are none.
            if(comment_count!=null){
                if(commentList.size()!=0){
                    comment_count.setText(""+commentList.size());
                    comment_count.setVisibility(View.VISIBLE);
                }
                else
                    comment_count.setVisibility(View.GONE);

            }


          try
            {
                // Each member gets a circle with the first letter of their firstName, tinted dark
                // blue when active and not deleted and gray otherwise. The full name is set as a
                // tooltip on Android O and above, where setTooltipText exists.
                JSONArray userlist=taskObject.getJSONArray("matterTaskMembers");
                if(userlist!=null&&userlist.length()>0 ){

                  for(int i=0;i<userlist.length();i++)
                  {
                      JSONObject userObject=userlist.getJSONObject(i).getJSONObject("user");
                      String user=userObject.getString("firstName");
                      // An empty firstName makes charAt throw; the catch below ends the loop, and
                      // the circles added so far stay.
                      String  alphabet= (user.charAt(0)+"").toUpperCase();
                    final   TextView textDrawable = new TextView(getActivity());
                      textDrawable.setGravity(Gravity.CENTER);
                      textDrawable.setTextColor(getActivity().getResources().getColor(com.flowace.android.R.color.mdtp_white));
                        Drawable circle = AppCompatResources.getDrawable(getActivity(), com.flowace.android.R.drawable.text_circle_drawable);
                        final Drawable wCircle = DrawableCompat.wrap(circle);

                        if(userObject.getBoolean("active")&&userObject.getString("deletedBy").equalsIgnoreCase("null")){
                            DrawableCompat.setTint(wCircle, getResources().getColor(com.flowace.android.R.color.dark_blue));
                        }
                        else{
                            DrawableCompat.setTint(wCircle, getResources().getColor(com.flowace.android.R.color.darkgray));
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    textDrawable.setTooltipText(userObject.getString("firstName")+" "+userObject.getString("lastName"));
                                }

                        textDrawable.setBackground(wCircle);

                      // The eighth circle, at index 7, becomes an overflow badge instead of a
                      // letter. With 10 members it reads "3+", and with exactly 8 it reads "1+";
                      // tapping it lists every member in SetDialog.
                      if(i==7){
                          textDrawable.setText(userlist.length()-7+"+");
                          textDrawable.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {

                                 SetDialog(userlist);
                              }
                          });
                          user_assign.addView(textDrawable);
                          break;
                      }
                      textDrawable.setText(alphabet);
                      user_assign.addView(textDrawable);
                  }
                }

            }catch (Exception e){
                e.printStackTrace();

            }


            // Each task gets a new layout manager and adapter, scrolled to the newest comment;
            // with no comments, the empty view takes the list's place.
            if(commentList.size()>0){
            recyclerView.setVisibility(View.VISIBLE);
            emptyview.setVisibility(View.GONE);
               final LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(layoutManager);
                commentAdapter=new CommentAdapter(getActivity(), commentList,recyclerView);
                recyclerView.scrollToPosition(commentList.size()-1);
                recyclerView.setAdapter(commentAdapter);
            }
            else {
                recyclerView.setVisibility(View.GONE);
                emptyview.setVisibility(View.VISIBLE);

            }

        }catch (Exception e){

            e.printStackTrace();
        }


    }

    public void SetDialog(JSONArray userlist){
        // Lists every member's full name. Tapping a name does nothing and OK dismisses the dialog.
        try
        {
            String[] memberNames = new String[userlist.length()];

            for(int i=0;i<userlist.length();i++)
            {
                JSONObject userObject=userlist.getJSONObject(i).getJSONObject("user");
                memberNames[i]=userObject.getString("firstName")+" "+userObject.getString("lastName");
            }


            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Members");
            builder.setItems(memberNames, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }

            });
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            });
            AlertDialog dialog1 = builder.create();
            dialog1.show();

            // The size is applied after show(), when the dialog's window exists: 90% of screen
            // width by 70% of height, so a 1080x2340 screen gives 972x1638.
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int width = displaymetrics.widthPixels;
            int height = displaymetrics.heightPixels;
            WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
            wmlp.copyFrom(dialog1.getWindow().getAttributes());
            wmlp.width = (int)(width*.9f);
            wmlp.height = (int)(height*.7f);
            dialog1.getWindow().setAttributes(wmlp);

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void LoadData(JSONArray loaded_array){
        // Rebuilds commentList from the task's comment array. Each item has its own try, so a
        // comment missing a field is skipped alone; a null or empty array leaves the list empty.
        commentList=new ArrayList<>();
        if(loaded_array!=null&&loaded_array.length()>0)
        {

            for(int i=0;i<loaded_array.length();i++)
            {

             try
             {
                 JSONObject jsonObject = loaded_array.getJSONObject(i);
                 JSONObject userObject = jsonObject.getJSONObject("commentor");

                 Comment comment = new Comment();
                 comment.setComment(jsonObject.getString("comment"));
                 comment.setEntryTimestamp(jsonObject.getString("entryTimestamp"));
                 comment.setEditing(false);
                 comment.setUserId(userObject.getInt("id"));
                 comment.setMatterTaskCommentId(jsonObject.getInt("matterTaskCommentId"));
                 comment.setUsername(userObject.getString("username"));
                 commentList.add(comment);

             }catch (Exception e){
                 e.printStackTrace();
             }

            }
        }
    }

    private void AddTAsk(TreeNode node) {



        // Adds one child per task the user may view, each holding its visible subtasks, and gives
        // TaskHolder the task id and comment count. A null or empty taskArray gives a single "No
        // Task assigned" node with id 0. If every task is filtered out, the matter node gets no
        // children at all.
        if(taskArray!=null&&taskArray.length()>0)
        {

            List<TreeNode> taskNodes = new ArrayList<>();

            for(int i=0;i<taskArray.length();i++)
            {
              try

                {
                    JSONObject object=taskArray.getJSONObject(i);
                    String title=object.getString("matterTaskName");
                    boolean isPermittedtoview=canUserViewTask(object,canviewAllTask,"matterTaskMembers");
                if(isPermittedtoview){
                    TreeNode taskNode=new TreeNode(new IconTreeItemHolder.IconTreeItem(com.flowace.android.R.string.ic_tasks, title))
                            .setViewHolder(new TaskHolder(object.getInt("matterTaskId"),getActivity(), object.getJSONArray("matterTaskComments").length()));
                    // The subtask loop has no try of its own, so a subtask with a missing field
                    // throws to the outer catch and the whole task is left out of the tree.
                    JSONArray subTaskArray=object.getJSONArray("matterSubTasks");
                    if(subTaskArray!=null&&subTaskArray.length()>0)
                    {
                        List<TreeNode> mytaskNodes = new ArrayList<>();
                        for(int j=0;j<subTaskArray.length();j++)
                        {

                            JSONObject subTaskJSONObject=subTaskArray.getJSONObject(j);
                            String subtitle=subTaskJSONObject.getString("title");

                            // Subtasks are checked with their own permission flag and the
                            // "matterSubTaskMembers" key.
                            boolean ispermited=canUserViewTask(subTaskJSONObject,canViewAllSubTask,"matterSubTaskMembers");
                            if(ispermited){
                            mytaskNodes.add(new TreeNode(new SubTaskHolder.SubTaskItem(subtitle))
                                    .setViewHolder(new SubTaskHolder(getActivity())));

                            }

                        }
                        taskNode.addChildren(mytaskNodes);

                    }
                    taskNodes.add(taskNode);

                }

                }catch (Exception e){
                  e.printStackTrace();

              }


            }
            node.addChildren(taskNodes);


        }
        else {
            TreeNode child = new TreeNode(new IconTreeItemHolder.IconTreeItem(com.flowace.android.R.string.ic_tasks, "No Task assigned")).setViewHolder(new TaskHolder(0,getActivity(),0));
            node.addChild(child);
        }
    }

    public boolean canUserViewTask(JSONObject taskObject, boolean canviewAll,String MemberkeyName){
        // Grants at once when canviewAll is true. Otherwise it scans the array under MemberkeyName
        // for a userId equal to the logged-in user's id; for members [{userId:4},{userId:9}] and
        // user "9" it returns true at the second entry. A missing key or unparsable id is caught
        // and leaves the result false.
        boolean isPermited=false;
        if(canviewAll){
            isPermited=true;
        }
        else {
            try
            {
                JSONArray matterMembersArray=taskObject.getJSONArray(MemberkeyName);
                for(int i=0;i<matterMembersArray.length();i++){
                    Integer userId=matterMembersArray.getJSONObject(i).getInt("userId");
                    if(userId==Integer.parseInt(MainActivity.shared_userId)){
                        //this is the member
                        isPermited=true;
                        break;
                    }
                }

            }catch (Exception e){
                e.printStackTrace();

            }
        }
        return isPermited;
    }

    public void RequestTast(boolean opencomment)
    {
        // Fetches the current matter's tasks. Success stores the matter name and taskArray and
        // caches a non-empty list locally. An error response or a failed call is recorded with
        // addRequest under "Matters/detail", followed by refreshData and a toast. Either way the
        // call ends by reopening the detail for taskId when opencomment is true, or by rebuilding
        // the tree.
        HashMap<String, String> header = ApiClient.getHeader(getActivity());
        final ApiInterface apiservice = ApiClient.getClient().create(ApiInterface.class);
        // The sync time is used only as a field of the error records below.
        String updatetime= MainActivity.getMatterSyncTime(getActivity());
        Call<ResponseBody> call = apiservice.getTask(MatterClassificationData.matterID, MainActivity.shared_accessToken,header);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        ll_lottie.setVisibility(View.GONE);
                        // The empty view is shown here, and PrepareNode or setSlidingDetailPage
                        // then sets its final visibility.
                        emptyview.setVisibility(View.VISIBLE);
                        JSONObject jsonObject=new JSONObject(response.body().string());
                        MatterClassificationData.matter_name=jsonObject.getString("matterName");


                        taskArray=jsonObject.getJSONArray("matterTasks");
                        // An empty task list is not written, so the local database keeps whatever
                        // rows it held.
                        if(taskArray!=null&&taskArray.length()>0){
                            callHistorySqlite.addTask(taskArray);
                            Log.e("Taskdata","task "+taskArray.getJSONObject(0));

                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }

                else {
                        if (response.code() == 401) {
                            try {
                               callHistorySqlite.addRequest("Matters/detail",updatetime,response.errorBody().string(),call.request().toString(),DateTimeParser.convertIntoMeetingFormat(System.currentTimeMillis())+"",Integer.parseInt(MainActivity.shared_userId));
                               callHistorySqlite.refreshData();
                            }catch (Exception e){
                                e.printStackTrace();

                            }

                            Toast.makeText(getActivity(), "server Error", Toast.LENGTH_LONG).show();
                        } else if (response.code() >= 500) {
                            try
                            {
                                callHistorySqlite.addRequest("Matters/detail",updatetime,response.errorBody().string(),call.request().toString(),DateTimeParser.convertIntoMeetingFormat(System.currentTimeMillis())+"",Integer.parseInt(MainActivity.shared_userId));
                                callHistorySqlite.refreshData();
                            }catch (Exception e){
                                e.printStackTrace();

                            }
                            Toast.makeText(getActivity(), "server Error", Toast.LENGTH_LONG).show();
                        } else {
                            try {

                                callHistorySqlite.addRequest("Matters/detail",updatetime,response.errorBody().string(),call.request().toString(),(DateTimeParser.convertIntoMeetingFormat(System.currentTimeMillis())+""),Integer.parseInt(MainActivity.shared_userId));
                                callHistorySqlite.refreshData();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            Toast.makeText(getActivity(), "server Error", Toast.LENGTH_LONG).show();
                        }

                }
             // Runs after the error branches as well, so a rejected fetch still rebuilds the UI
             // from the data held before.
             if(opencomment){
                 openComment(taskId,null);
             }
             else {
                 PrepareNode();
             }
            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the UI is rebuilt from earlier data before the failure is
                // recorded and the toast is shown.
                if(opencomment){
                    openComment(taskId,null);
                }
                else {
                    PrepareNode();
                }
                try
                {
                    callHistorySqlite.addRequest("Matters/detail",updatetime,t.getMessage(),call.request().toString(),(DateTimeParser.convertIntoMeetingFormat(System.currentTimeMillis())+""),Integer.parseInt(MainActivity.shared_userId));
                    callHistorySqlite.refreshData();
                 }catch (Exception e){
                    e.printStackTrace();

                }
                Log.e("requesterror", " " + t.getMessage());
                Toast.makeText(getActivity(), "Request fail Please try Again ", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onResume() {
        // When resuming with a tree already built, the root node is marked as not expanded.
        super.onResume();
        if(root!=null)
        {
            Log.e("resume"," expands");
            root.setExpanded(false);
        }

    }
    public void SaveComment(Comment comment) {

        // Posts the comment to taskId, and post_comment is made clickable again in every outcome.
        // Success reloads from the server, replacing the local optimistic entry. A 401, a 5xx or a
        // network failure reopens the detail from the database, which does not hold the unsent
        // comment, so it disappears from the list. Any other error rebuilds the tree instead.
        HashMap<String, String> header = ApiClient.getHeader(getActivity());
        final ApiInterface apiservice = ApiClient.getClient().create(ApiInterface.class);
        MainActivity.getMatterSyncTime(getActivity());
        Call<ResponseBody> call = apiservice.addComment(taskId,MainActivity.shared_accessToken,header,comment);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        comment_text.setText("");

                        post_comment.setClickable(true);
                        RequestTast(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {

                    if (response.code() == 401) {
                        openComment(taskId,null);
                        post_comment.setClickable(true);
                        Toast.makeText(getActivity(), "Error in authorisation please login again", Toast.LENGTH_LONG).show();
                    } else if (response.code() >= 500) {
                        openComment(taskId,null);
                        post_comment.setClickable(true);
                        Toast.makeText(getActivity(), "server Error", Toast.LENGTH_LONG).show();
                    } else {
                        PrepareNode();
                        post_comment.setClickable(true);
                        Toast.makeText(getActivity(), "server Error", Toast.LENGTH_LONG).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                openComment(taskId,null);
                post_comment.setClickable(true);
                Log.e("requesterror", " " + t.getMessage());
                Toast.makeText(getActivity(), "Request fail Please try Again ", Toast.LENGTH_LONG).show();
            }
        });
    }


    public void UpdateTask(TaskupdateModel taskupdateModel) {

        // Sends the new done state for taskId. On success the returned state is copied into both
        // the stored task and the state field, and the task is written back so the next
        // openComment reads it.
        HashMap<String, String> header = ApiClient.getHeader(getActivity());
        final ApiInterface apiservice = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> call = apiservice.CompleteTask(taskId,MainActivity.shared_accessToken,header,taskupdateModel);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                      // getTask is read again here, because the stored task is the copy that
                      // openComment later shows.
                      JSONObject taskObject=callHistorySqlite.getTask(taskId);
                      JSONObject updatedObject=new JSONObject(response.body().string());
                      taskObject.put("state",updatedObject.getInt("state"));
                      state=updatedObject.getInt("state");
                      JSONArray jsonArray=new JSONArray();
                      jsonArray.put(taskObject);
                      if(jsonArray.length()>0){
                            callHistorySqlite.addTask(jsonArray);

                      }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {

                    // On an error the box goes back to match state, which sends nothing because
                    // the listener only acts when the two differ.
                    markAsDone.setChecked(state==1);
                    if (response.code() == 401) {
                        Toast.makeText(getActivity(), "Error in authorisation please login again", Toast.LENGTH_LONG).show();
                    } else if (response.code() >= 500) {
                        Toast.makeText(getActivity(), "server Error", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "server Error", Toast.LENGTH_LONG).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // A failed call also puts the box back to the last confirmed state.
                markAsDone.setChecked(state==1);
                Toast.makeText(getActivity(), "Request fail Please try Again ", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Asks before deleting. The progress dialog shown on confirm is closed once the reload reaches
     * setSlidingDetailPage, or when the delete does not succeed.
     */
    public void DeleteConfirm(final int  matterTaskCommentId) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Delete Comment");
        builder.setMessage("Are you sure you want to Delete?");

        builder.setPositiveButton("delete", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ShowDialog();
                DeleteComment(matterTaskCommentId);

            }

        });

        // Cancel only closes the dialog, without a progress dialog or request.
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    //update comment
    public void UpdateComment(CommentUpdateModel commentUpdateModel, Integer id) {

        // Sends the edited text for comment id. Success reloads the detail through the static
        // taskFragment, a 400 means the edit was refused, and no progress dialog is shown or
        // closed here.
        HashMap<String, String> header = ApiClient.getHeader(getActivity());
        ApiInterface apiservice = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> call = apiservice.UpdateComment(id,MainActivity.shared_accessToken,header,commentUpdateModel);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {

                        taskFragment.RequestTast(true);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {

                    if (response.code() == 400) {
                        Toast.makeText(getActivity(), "can not update comment", Toast.LENGTH_LONG).show();
                    } else if (response.code() >= 500) {
                        Toast.makeText(getActivity(), "server Error", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "server Error", Toast.LENGTH_LONG).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                Log.e("requesterror", " " + t.getMessage());
                Toast.makeText(getActivity(), "Request fail Please try Again ", Toast.LENGTH_LONG).show();
            }
        });
    }

    public void DeleteComment(Integer id) {

        // Success reloads through the static taskFragment, so the progress dialog closes when that
        // instance's reload reaches setSlidingDetailPage; error and failure paths close it
        // directly.
        HashMap<String, String> header = ApiClient.getHeader(getActivity());
        ApiInterface apiservice = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> call = apiservice.DeleteComment(id,MainActivity.shared_accessToken,header);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {

                        taskFragment.RequestTast(true);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    StopProgress();

                    if (response.code() == 400) {
                        Toast.makeText(getActivity(), "can not update comment", Toast.LENGTH_LONG).show();
                    } else if (response.code() >= 500) {
                        Toast.makeText(getActivity(), "server Error", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "server Error", Toast.LENGTH_LONG).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                Log.e("requesterror", " " + t.getMessage());
                StopProgress();
                Toast.makeText(getActivity(), "Request fail Please try Again ", Toast.LENGTH_LONG).show();
            }
        });
    }

}
