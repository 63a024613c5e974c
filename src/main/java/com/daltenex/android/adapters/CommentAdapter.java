/*
 * Shows a comment thread, each row with text, author and formatted time, placing the user's own
 * comments on one side. Own comments under ten minutes old with a nonzero id can be edited or
 * deleted. Each row switches among three layouts: read-only, text with the viewMode group, and the
 * edit box with the editMode group. The static iscommenting flag is one lock for every instance,
 * so only one comment is edited at a time. Each comment's editing flag keeps its row in edit mode
 * across rebinds. Saving and deleting are passed to the static TaskFragment.taskFragment.
 */
package com.daltenex.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.flowace.android.R;
import com.github.johnkil.print.PrintView;
import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.fragment.ChatOnMatter.TaskFragment;
import com.daltenex.android.model.Comment;
import com.daltenex.android.model.CommentUpdateModel;
import com.daltenex.android.model.DateTimeParser;
import com.daltenex.android.model.EmojiFilter;
import com.daltenex.android.model.MatterClassificationData;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set when an edit starts and cleared by save, by cancel, or by tapping delete on the comment
     * being edited; being static, it outlives any one adapter.
     */
    public static boolean iscommenting=false;
    private List<Comment> commentList;
    /**
     * Re-enabled whenever delete is tapped.
     */
    public  RecyclerView recyclerView;

    private Context context;

    public CommentAdapter(Context context, List<Comment> commentList, RecyclerView recyclerView) {
        this.context = context;
        this.commentList = commentList;
        this.recyclerView = recyclerView;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.commet_layout, parent, false);
        return new CommentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final CommentViewHolder viewHolder = (CommentViewHolder) holder;
        // Any exception in the bind, for example a non-numeric MainActivity.shared_userId, is
        // logged and the rest of the bind is skipped.
        try {
            final Comment comment = commentList.get(position);
            String text = comment.getComment();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.rl_comment.getLayoutParams();

            // own comments are indented from the left, others from the right
            if (comment.getUserId() == Integer.parseInt(MainActivity.shared_userId)) {
                // Margins are in pixels, with the wider 60 gap on the left for own comments.
                params.setMargins(60, 5, 10, 5);

                viewHolder.rl_comment.setLayoutParams(params);

            } else {
                params.setMargins(10, 5, 60, 5);
                viewHolder.rl_comment.setLayoutParams(params);

            }

            // own comments can be edited or deleted only within 10 minutes of posting
            final Date commentTime = DateTimeParser.GetCommentDateTime(comment.getEntryTimestamp());
            // The window is measured from now. A comment entered at 10:00 is editable at 10:07,
            // when the cutoff is 9:57, but not at 10:11, when the cutoff is 10:01. An id of 0 also
            // keeps the row read-only.
            if (comment.getUserId() == Integer.parseInt(MainActivity.shared_userId)&&commentTime.after(get10minBeforeTime())&&comment.getMatterTaskCommentId()!=0) {
                // The model's editing flag, not the view, decides the mode, so a row scrolled away
                // and back stays in edit mode; its box is refilled from the stored comment text.
                if (!comment.isEditing()) {
                    ModeCanEdit(viewHolder);
                } else {
                    ModeEditing(viewHolder);
                    viewHolder.editCommentText.setText(text);

                }
                viewHolder.editComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The age is checked again on tap because the row may have been bound
                        // while still inside the window; an expired comment drops to read-only.
                        if(commentTime.after(get10minBeforeTime())) {
                            // The shared lock refuses a second edit while any other comment is
                            // open.
                            if(!iscommenting){
                                iscommenting=true;
                                commentList.get(position).setEditing(true);

                                // The edit box starts from the text currently shown in the row.
                                final String text = viewHolder.comment.getText().toString();
                                ModeEditing(viewHolder);


                                // The emoji filter is applied to the edit box each time an edit
                                // starts.
                                viewHolder.editCommentText.setFilters(EmojiFilter.getFilter(context));
                                viewHolder.editCommentText.setText(text);
                                viewHolder.editCommentText.setFocusable(true);

                            }
                            else{
                                Toast.makeText(context,"Can't edit multiple message at a time ",Toast.LENGTH_SHORT).show();
                            }


                        }
                        else{
                            ModeView(viewHolder);
                        }

                    }
                });


                viewHolder.icondelete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        try {
                            // The edit lock is cleared before the time check when this comment
                            // holds it, so it is released even when deletion is refused.
                            recyclerView.setEnabled(true);
                            if(commentList.get(position).isEditing()) {
                                iscommenting=false;
                            }
                            if(commentTime.after(get10minBeforeTime())) {
                                // Deletion is handed to the static TaskFragment instance with the
                                // comment's id; this adapter does not remove the row itself.
                                TaskFragment.taskFragment.DeleteConfirm(comment.getMatterTaskCommentId());

                            }
                            else{
                                ModeView(viewHolder);
                                Toast.makeText(context,"Can't delete message",Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });


                viewHolder.save.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {


                        // The lock is released only when the text is not empty, so a rejected
                        // empty save keeps the edit box open and locked.

                        final String text = viewHolder.editCommentText.getText().toString();
                        if(!text.isEmpty()) {
                            iscommenting=false;
                            commentList.get(position).setEditing(false);
                            ModeCanEdit(viewHolder);
                            // The row shows the new text at once, before TaskFragment sends the
                            // update; a failure while building or sending it is only logged.
                            viewHolder.comment.setText(text);
                            try {
                                // The modified time is now, formatted by DateTimeParser for the
                                // database, and the update carries the current
                                // MatterClassificationData.matterID.
                                String modifiedDate = DateTimeParser.convertIntoDBFormate(Calendar.getInstance().getTimeInMillis());
                                CommentUpdateModel comment1 = new CommentUpdateModel(text,modifiedDate,MatterClassificationData.matterID);

                                TaskFragment.taskFragment.UpdateComment(comment1, comment.getMatterTaskCommentId());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            MainActivity.hideKeyboard(context);
                        }
                        else{
                            Toast.makeText(context,"Can't save empty message",Toast.LENGTH_SHORT).show();
                        }

                    }
                });


                viewHolder.cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {


                        // Cancel releases the lock unconditionally and leaves the shown text
                        // unchanged, discarding whatever was typed.
                        iscommenting=false;
                        commentList.get(position).setEditing(false);
                        ModeCanEdit(viewHolder);

                        MainActivity.hideKeyboard(context);
                    }
                });



            } else {
                // Other users' comments, older ones and those with id 0 get neither edit nor
                // delete handlers.
                ModeView(viewHolder);
            }

            // Text, author name and time are filled for every row, whatever layout was chosen
            // above.
            final String srTime = DateTimeParser.convertCommentFormate(comment.getEntryTimestamp());
            viewHolder.comment.setText(text);
            viewHolder.email.setText(comment.getUsername());
            viewHolder.time.setText((srTime));


        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Edit layout: the editMode group and the edit box are shown, and the viewMode group and plain
     * text are hidden.
     */
    public void ModeEditing(CommentViewHolder holder){
        holder.editMode.setVisibility(View.VISIBLE);
        holder.viewMode.setVisibility(View.GONE);
        holder.editCommentText.setVisibility(View.VISIBLE);
        holder.comment.setVisibility(View.GONE);
    }

    /**
     * Layout for an editable comment not being edited: the viewMode group and plain text are
     * shown, and the editMode group and edit box are hidden.
     */
    public void ModeCanEdit(CommentViewHolder holder){
        holder.editMode.setVisibility(View.GONE);
        holder.viewMode.setVisibility(View.VISIBLE);
        holder.editCommentText.setVisibility(View.GONE);
        holder.comment.setVisibility(View.VISIBLE);
    }
    /**
     * Read-only layout: both groups are hidden and only the plain text is shown.
     */
    public void ModeView(CommentViewHolder holder){

        holder.editMode.setVisibility(View.GONE);
        holder.viewMode.setVisibility(View.GONE);
        holder.editCommentText.setVisibility(View.GONE);
        holder.comment.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return commentList.size();
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        TextView time, email, comment;
        CircleImageView imageView;
        View view;
        PrintView icondelete;
        RelativeLayout rl_comment;
        ImageView editComment;
        EditText editCommentText;
        ImageView save, cancel;
        LinearLayout editMode,viewMode;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            rl_comment = itemView.findViewById(R.id.rl_comment_other);
            time = itemView.findViewById(R.id.datetime_comment);
            email = itemView.findViewById(R.id.emailId);
            comment = itemView.findViewById(R.id.comment);
            imageView = itemView.findViewById(R.id.person_img);
            icondelete = itemView.findViewById(R.id.icondelete);
            editComment = itemView.findViewById(R.id.editComment);
            editMode = itemView.findViewById(R.id.editmode);
            viewMode = itemView.findViewById(R.id.viewmode);
            editCommentText = itemView.findViewById(R.id.comment_edit);
            save = itemView.findViewById(R.id.saveComment);
            cancel = itemView.findViewById(R.id.cancel_commentEdit);


        }
    }

    /**
     * Computed afresh on each call, so every check compares against ten minutes before that
     * moment.
     */
    public Date get10minBeforeTime() {
        Date date = null;
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, -10);
        date = calendar.getTime();
        return date;
    }
}
