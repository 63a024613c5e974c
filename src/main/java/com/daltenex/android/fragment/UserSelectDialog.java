/*
 * Shows a non-cancelable dialog listing employees sorted by first name, with a text box that
 * filters the list as the user types. A tapped employee is handed to a listener before the dialog
 * closes. The list and listener come through the three-argument constructor; onCreate works out
 * the window height, onCreateView builds the views and adapter, and onResume applies the height.
 * Static fields expose the current instance, its list and its empty-text view, and onDetach clears
 * them.
 */
package com.daltenex.android.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flowace.android.R;
import com.daltenex.android.adapters.Contact.SelectUserAdapter;
import com.daltenex.android.model.Employee;
import com.daltenex.android.myservice.ConfigurationService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UserSelectDialog extends DialogFragment implements SelectUserAdapter.OnUserItemClickListener {
    /**
     * Set in onCreate to the newest instance and cleared on detach only while it still points to
     * this one.
     */
    public static UserSelectDialog userSelectDialog;
    ImageView backButton;
    EditText searchView;
    View view;
    public static RecyclerView group_recyclerview;
    public static TextView nodata;
    int height;
    SelectUserAdapter selectUserAdapter;
    OnUserSelectedListener onUserSelectedListener;
    /**
     * Defaults to an empty list, so the no-argument constructor, which the system uses when it
     * recreates the dialog, shows nothing and leaves the listener and context null.
     */
    List<Employee> employees = new ArrayList<>();
    Context context;


    public UserSelectDialog() {
    }

    public UserSelectDialog(List<Employee> contactLocationList, OnUserSelectedListener onUserSelectedListener, Context context) {
        this.employees = contactLocationList;
        this.onUserSelectedListener = onUserSelectedListener;
        this.context = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Not cancelable, so back presses and outside touches do not close it; the back button, an
        // item tap or Dismissclass must do so.
        setCancelable(false);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userSelectDialog = this;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);
        // Integer math with the multiply first: a 2000-pixel-tall display gives 2000 * 7 / 10 =
        // 1400 pixels, and no fraction is lost to an early division.
        height = displayMetrics.heightPixels * 7 / 10; //set percentage

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_contact_group_filter, container, false);
        group_recyclerview = view.findViewById(R.id.group_recyclerview);
        searchView = view.findViewById(R.id.search_view_group);
        nodata = view.findViewById(R.id.noDataText);
        nodata.setText("No " + ConfigurationService.employee + " Found");
        backButton = view.findViewById(R.id.backButton);
        nodata.setVisibility(View.GONE);
        SearchView();
        PrepairData();
        return view;
    }

    /**
     * Sorts the caller's list in place, so the new order is seen through the reference the caller
     * passed; a null first name would throw.
     */
    public void PrepairData() {

        Collections.sort(employees, new Comparator<Employee>() {
            public int compare(Employee v1, Employee v2) {
                return v1.getFirstName().compareTo(v2.getFirstName());
            }
        });
        group_recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        // The constant 1 goes to SelectUserAdapter as given, with this dialog as the click
        // listener.
        selectUserAdapter = new SelectUserAdapter(getActivity(), employees, 1, this);
        group_recyclerview.setAdapter(selectUserAdapter);
        selectUserAdapter.notifyDataSetChanged();
    }



    private void SearchView() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserSelectDialog.this.dismiss();
            }
        });
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try
                {
                    String text = editable.toString();
                    // Runs after every edit, so each keystroke refilters on the whole current
                    // text, and an emptied box filters with an empty string.
                    selectUserAdapter.getFilter().filter(text);

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Applied here because the dialog's window exists only once the dialog is showing; only
        // the height is changed.
        params.height = height;
        window.setAttributes(params);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A newer dialog may already hold these; only this dialog's own are cleared.
        if (userSelectDialog == this) {
            userSelectDialog = null;
            group_recyclerview = null;
            nodata = null;
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The input service comes from searchView's context, so this relies on onCreateView having
        // run.
        InputMethodManager inputManager = (InputMethodManager) searchView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard if it is shown; does nothing when it is already hidden.
        inputManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        super.onDismiss(dialog);
    }

    public void Dismissclass() {
        this.dismiss();
    }

    @Override
    public void onItemClicked(Employee employee) {
        try {
            // The listener hears about the employee before the dialog closes; with no listener, a
            // tap only dismisses.
            if (onUserSelectedListener != null)
                onUserSelectedListener.onUserSelect(employee);
            this.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Receives the tapped employee once per tap, just before the dialog dismisses.
     */
    public interface OnUserSelectedListener {
        void onUserSelect(Employee employee);
    }
}
