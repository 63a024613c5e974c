/*
 * Shows client contacts in a RecyclerView. Each row shows the name, ten phone digits and a colored
 * circle holding the initial, with the part matching the current search in bold. The constructor's
 * contacts are copied twice: one copy is what the rows show, and the other is what every filter
 * pass searches. ContactAllFragment.selectedfilter picks the search. Mode 0 matches names, or
 * phone numbers when the query is all digits, and mode 1 matches group, client or matter names.
 * publishResults saves the query for highlighting, swaps the shown list and toggles the fragment's
 * static views. Binding a row also saves its circle color on the contact through Realm.
 */
package com.daltenex.android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flowace.android.R;
import com.daltenex.android.fastscrool.TextGetter;
import com.daltenex.android.fragment.Contacts.ContactAllFragment;
import com.daltenex.android.model.ClientContact;
import com.daltenex.android.model.GCMModel;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TextGetter {

    /**
     * Rows currently shown; publishResults replaces it with each filter result, and every
     * position-based method reads it.
     */
    List<ClientContact> clientContactList;
    /**
     * Full set of contacts; each filter pass searches this list, so widening a query again still
     * finds contacts an earlier query dropped.
     */
    List<ClientContact> clientContactListForCompaire;
    RecyclerView recyclerView;
    /**
     * Lower-cased query from the last publishResults; starts empty, and onBindViewHolder bolds its
     * first match in the phone key and the name.
     */
    String searchText = "";
    private Context context;
    /**
     * Opened when the adapter is created; setRegularLineLayout uses it to save each row's
     * thumbnail color.
     */
    Realm realm = Realm.getDefaultInstance();

    /**
     * Both lists are new ArrayLists, so later adds or removes on the caller's list change neither
     * of them, though the contact objects are shared.
     */
    public RecyclerViewAdapter(List<ClientContact> clientContacts, Context context, RecyclerView recyclerView) {
        clientContactList = new ArrayList<>();
        clientContactList.addAll(clientContacts);

        clientContactListForCompaire = new ArrayList<>();
        clientContactListForCompaire.addAll(clientContacts);

        this.recyclerView = recyclerView;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_details, parent, false);
        return new ContactsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ContactsViewHolder contactsViewHolder = (ContactsViewHolder) holder;
        // Fallback circle color. Once a phone key is found it is replaced by that key's entry in
        // ContactAllFragment.hashColors, which can be null.
        String color = "#87CEFA";

        final ClientContact clientContact = clientContactList.get(position);

        // Rows whose name is null or empty show blank text and the default circle color.
        contactsViewHolder.clientName.setText("");
        contactsViewHolder.gcmName.setText("");
        contactsViewHolder.firstLetter.setText("");
        if (clientContactList.get(position).getName() == null || clientContactList.get(position).getName().length() == 0) {
            setRegularLineLayout(contactsViewHolder, clientContact, color);
        }
        if (clientContactList.get(position).getName() != null) {
            if (clientContactList.get(position).getName().length() > 0) {
                try {
                    StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
                    // The phone key is the last 10 characters of the primary phone. A null primary
                    // phone, or one under 10 characters, falls back to the first telephone entry.
                    // For example, "+919876543210" gives "9876543210", which is both shown and
                    // used for the color lookup.
                    String customKey = clientContact.getPrimaryPhone();
                    if (customKey == null || customKey.length() < 10) {
                        if (clientContact.getTelephoneModel().size() > 0) {
                            if (clientContact.getTelephoneModel().get(0) != null) {
                                String num = clientContact.getTelephoneModel().get(0).getNumber();
                                // A number shorter than 10 characters makes substring throw. The
                                // catch below then leaves the phone line blank and keeps the
                                // default color.
                                String customkey = num.substring(num.length() - 10);
                                color = ContactAllFragment.hashColors.get(customkey);
                                contactsViewHolder.gcmName.setText(customkey + "");
                                // Bolds the first occurrence of the query in the key. For example,
                                // query "5432" in "9876543210" is found at index 4, so the span
                                // covers 4 to 8. An empty query gives an empty span.
                                if (customkey.contains(searchText)) {
                                    int posStart = customkey.indexOf(searchText);
                                    int posEnd = posStart + searchText.length();
                                    Spannable outputs = Spannable.Factory.getInstance().newSpannable(customkey);
                                    outputs.setSpan(boldSpan, posStart, posEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    contactsViewHolder.gcmName.setText(outputs, TextView.BufferType.SPANNABLE);
                                }
                            }
                        }
                    } else {
                        // Same key, color and highlight steps as the fallback branch, taken from
                        // the primary phone.
                        String customkey = customKey.substring(customKey.length() - 10);
                        color = ContactAllFragment.hashColors.get(customkey);
                        contactsViewHolder.gcmName.setText(customkey + "");
                        if (customkey.contains(searchText)) {
                            int posStart = customkey.indexOf(searchText);
                            int posEnd = posStart + searchText.length();
                            Spannable outputs = Spannable.Factory.getInstance().newSpannable(customkey);
                            outputs.setSpan(boldSpan, posStart, posEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            contactsViewHolder.gcmName.setText(outputs, TextView.BufferType.SPANNABLE);
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
                // The plain name is set first, so the row still shows it when the highlighting
                // below finds no match or throws.
                contactsViewHolder.clientName.setText("" + clientContactList.get(position).getName());
                // Names are bolded only in mode 0, where the query matched names. Mode 1 matched
                // group, client or matter names, which this row does not show.
                if (ContactAllFragment.selectedfilter == 0) {
                    try {
                        String fullName = (clientContactList.get(position).getName().toLowerCase(Locale.getDefault()));
                        if (fullName.contains(searchText)) {
                            int posStart = fullName.indexOf(searchText);
                            // highlight the word that starts with the query, not a match inside a word
                            if (posStart != 0) {
                                // Moves the bold onto a word start. For example, with "joann ann"
                                // and query "ann", indexOf gives 2, indexOf(" ann") gives 5, and
                                // adding 1 gives 6, so the span covers 6 to 9.
                                posStart = fullName.indexOf(" " + searchText) + 1;
                            }
                            int posEnd = posStart + searchText.length();
                            Spannable outputs = Spannable.Factory.getInstance().newSpannable(clientContactList.get(position).getName());
                            outputs.setSpan(boldSpan, posStart, posEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            contactsViewHolder.clientName.setText(outputs, TextView.BufferType.SPANNABLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                try {
                    // Initial shown in the circle, upper-cased; an exception here is printed and
                    // the letter stays blank.
                    contactsViewHolder.firstLetter.setText(("" + clientContactList.get(position).getName().charAt(0)).toUpperCase());
                } catch (Exception e) {
                    e.printStackTrace();

                }
                // Runs after the phone lookup, so the circle gets the looked-up color rather than
                // the default.
                setRegularLineLayout(contactsViewHolder, clientContact, color);

            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 instead of throwing when the shown list is null.
        if (clientContactList != null) {
            return clientContactList.size();
        }
        return 0;
    }

    /**
     * Position indexes the shown, possibly filtered list, not the full copy.
     */
    public ClientContact getContact(int position) {
        return clientContactList.get(position);
    }

    /**
     * Returns the first shown contact whose name equals the argument exactly and case-sensitively,
     * or null if there is none. The argument must not be null, since equals is called on it.
     */
    public ClientContact getContactByName(String name) {
        for (ClientContact clientContact : clientContactList) {
            if (name.equals(clientContact.getName())) {
                return clientContact;
            }
        }
        return null;
    }

    @Override
    public String getTextFromAdapter(int position) {
        // Lower-cased first letter for the fast scroller; a null or empty name gives "".
        String name = clientContactList.get(position).getName();
        if (name == null || name.isEmpty()) {
            return "";
        }
        String item =
                String.valueOf(clientContactList.get(position).getName().charAt(0)).toLowerCase();
        return item;
    }

    @Override
    public Filter getFilter() {
        // A new Filter on each call. performFiltering reads only the full copy and the static
        // filter mode, and publishResults applies the outcome.
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                boolean isNumeric = false;
                List<ClientContact> resultList;
                // Lower-cased once. Names and group, client and matter names are also lower-cased
                // before contains, so text matching ignores case, while phone numbers are compared
                // as stored.
                String charString = constraint.toString().toLowerCase(Locale.getDefault());


                if (charString.isEmpty() && ContactAllFragment.selectedfilter == 0) {
                    // An empty query under filter 0 returns the full list itself, not a copy.
                    // Under filter 1 an empty query falls to the else branch,
                    // where any non-null group, client or matter name contains "".
                    resultList = clientContactListForCompaire;
                } else {
                    ArrayList<ClientContact> filteredList = new ArrayList<>();

                    if (ContactAllFragment.selectedfilter == 0) {
                        try {
                            // Only a query made entirely of digits switches to phone search. For
                            // example, "98765" does, while "98 765" goes to name search.
                            isNumeric = charString.matches("^[0-9]+");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        for (int i = 0; i < clientContactListForCompaire.size(); i++) {
                            try {
                                if (isNumeric) {
                                    ClientContact contact = clientContactListForCompaire.get(i);
                                    String customKey = contact.getPrimaryPhone();
                                    if (customKey!=null && customKey.length() >= 10) {
                                        // A primary phone shorter than 10 characters goes to the
                                        // telephone list check below.
                                        String keys = customKey.substring(customKey.length() - 10);
                                        // For example, primary "+919876543210" gives "9876543210",
                                        // which query "6543" matches. Otherwise every telephone
                                        // number is checked in full, and break stops after the
                                        // first hit so the contact is added only once.
                                        if (keys.contains(charString)) {
                                            filteredList.add(contact);
                                        } else {
                                            if (contact.getTelephoneModel().size() > 0) {
                                                for (int k = 0; k < contact.getTelephoneModel().size(); k++) {
                                                    String num = contact.getTelephoneModel().get(k).getNumber();
                                                    if (num != null) {
                                                        if (num.contains(charString)) {
                                                            filteredList.add(contact);
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }else {
                                        if (contact.getTelephoneModel().size() > 0) {
                                            for (int k = 0; k < contact.getTelephoneModel().size(); k++) {
                                                String num = contact.getTelephoneModel().get(k).getNumber();
                                                if (num != null) {
                                                    if (num.contains(charString)) {
                                                        filteredList.add(contact);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }

                                } else {
                                    // A contact with a null name throws here, and the catch skips
                                    // just that contact.
                                    String mName = clientContactListForCompaire.get(i).getName().toLowerCase(Locale.getDefault());
                                    if (mName.contains(charString)) {
                                        // A query with a space must be a prefix of the whole name.
                                        // "ann s" matches "ann smith" but not "joann smith", whose
                                        // first 5 characters are "joann". The length check keeps
                                        // substring within the name.
                                        if (charString.contains(" ") && mName.length() >= constraint.length()) {
                                            String matchName = mName.substring(0, charString.length());
                                            if (matchName.compareTo(charString) == 0) {
                                                filteredList.add(clientContactListForCompaire.get(i));
                                            }
                                        } else {
                                            // A query without a space must start the name or a
                                            // word in it. "smi" matches "ann smith" through "
                                            // smi", while "nn" matches neither start and is
                                            // dropped.
                                            if (mName.indexOf(charString) == 0)
                                                filteredList.add(clientContactListForCompaire.get(i));
                                            else if (mName.contains(" " + charString))
                                                filteredList.add(clientContactListForCompaire.get(i));
                                        }
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    } else if (ContactAllFragment.selectedfilter == 1) {
                        // Adds a contact once if any of its models has a group, client or matter
                        // name containing the query. break ends that contact's model loop at the
                        // first hit. Contacts with a null or empty model list are never added.
                        for (int i = 0; i < clientContactListForCompaire.size(); i++) {
                            try {
                                ClientContact contact = clientContactListForCompaire.get(i);
                                List<GCMModel> models = contact.getContactModel();
                                if (models != null && models.size() > 0) {

                                    for (int j = 0; j < models.size(); j++) {
                                        String gName = models.get(j).getGroupName();
                                        String cName = models.get(j).getClientName();
                                        String mName = models.get(j).getMatterName();

                                        if (gName != null) {
                                            gName = gName.toLowerCase(Locale.getDefault());
                                            if (gName.contains(charString)) {
                                                filteredList.add(contact);
                                                break;
                                            }
                                        }
                                        if (cName!=null) {
                                            cName = cName.toLowerCase(Locale.getDefault());
                                            if (cName.contains(charString)) {
                                                filteredList.add(contact);
                                                break;
                                            }
                                        }
                                        if (mName!=null) {
                                            mName = mName.toLowerCase(Locale.getDefault());
                                            if (mName.contains(charString)) {
                                                filteredList.add(contact);
                                                break;
                                            }
                                        }

                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                    }

                    resultList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults filterResults2) {
                try {
                    // The constraint is stored lower-cased. onBindViewHolder
                    // compares it against names it lower-cases itself.
                    searchText = constraint.toString().toLowerCase(Locale.getDefault());
                    clientContactList = (ArrayList<ClientContact>) filterResults2
                            .values;
                    // A non-empty result shows the list and fast scroller and rebuilds the index
                    // from the filtered rows. An empty result hides the scroller and shows "No
                    // Contact Found", and leaves the index container as it was.
                    if (clientContactList.size() > 0) {
                        ContactAllFragment.dim.setVisibility(View.VISIBLE);
                        ContactAllFragment.fastScroller.setVisibility(View.VISIBLE);
                        ContactAllFragment.emptyViewAnimation.setVisibility(View.GONE);
                        ContactAllFragment.noData.setVisibility(View.GONE);
                        notifyDataSetChanged();
                        ContactAllFragment.indexContainer.setDataSet(ContactAllFragment.getIndexListfromList(clientContactList));
                    } else {
                        ContactAllFragment.dim.setVisibility(View.GONE);
                        ContactAllFragment.fastScroller.setVisibility(View.GONE);
                        ContactAllFragment.noData.setVisibility(View.VISIBLE);
                        ContactAllFragment.emptyViewAnimation.setVisibility(View.VISIBLE);
                        ContactAllFragment.noData.setText("No Contact Found");
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    public class ContactsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView clientName, groupName, firstLetter, gcmName;
        CircleImageView thumbnail;
        View view;

        /**
         * Finds the row views by id and makes the holder the click listener of the whole row.
         */
        public ContactsViewHolder(View itemView) {
            super(itemView);
            firstLetter = itemView.findViewById(R.id.contact_first_letter);
            clientName = itemView.findViewById(R.id.client_name);
            thumbnail = itemView.findViewById(R.id.contact_thumbnail);
            gcmName = itemView.findViewById(R.id.group_and_clientname);
            view = itemView;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
        }

    }


    /**
     * Resets the circle drawable, fills it with the given color and saves that color on the
     * contact, then styles the initial.
     */
    private void setRegularLineLayout(ContactsViewHolder contactsViewHolder, ClientContact clientContact,String color) {

        try {
            contactsViewHolder.firstLetter.setVisibility(View.VISIBLE);
            // mutate() gives this row its own drawable state, so coloring one circle does not
            // recolor other circles loaded from the same resource.
            contactsViewHolder.thumbnail.setBackground(context.getResources().getDrawable(R.drawable.circle_icon).mutate());

            GradientDrawable gradientDrawable = (GradientDrawable) contactsViewHolder.thumbnail.getBackground();
            // A null or malformed color string makes parseColor throw. The catch then skips the
            // Realm write and the letter's color and size.
            final int colors = Color.parseColor(color);
            gradientDrawable.setColor(colors);

            // executeTransaction runs the write synchronously before the method continues; the
            // stored value is the parsed color int.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    clientContact.setTumbnailColor(colors);
                }
            });
            contactsViewHolder.firstLetter.setTextColor(Color.parseColor("#ffffff"));
            contactsViewHolder.firstLetter.setTextSize(26);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
