/*
 * Holds direct references to the fourteen views of an API status screen: two matching groups
 * (command and data), each with a header, status text, icon, date and error, plus two buttons and
 * two plain views. inflate builds the layout and passes it to bind. bind looks up each view by id
 * and either returns a fully filled instance or throws, naming the first id it did not find. Views
 * are looked up once, so callers use the fields instead of repeated lookups.
 */
package com.galmelor.posfiscal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galmelor.posfiscal.R;

import views.ViewFinder;

public final class FragmentApiStatusBinding {
    public final TextView commandApiDate;

    public final TextView commandApiError;

    public final TextView commandApiHeader;

    public final TextView commandApiStatus;

    public final ImageView commandApiStatusIcon;

    public final TextView dataApiDate;

    public final TextView dataApiError;

    public final TextView dataApiHeader;

    public final TextView dataApiStatus;

    public final ImageView dataApiStatusIcon;

    public final Button getConfigButton;

    public final Button getItemsButton;

    public final View viewFirst;

    public final View viewSecond;

    /**
     * Private; callers reach it through getRoot, typed as ScrollView.
     */
    private final ScrollView rootView;

    private FragmentApiStatusBinding(ScrollView rootView, TextView commandApiDate,
            TextView commandApiError, TextView commandApiHeader, TextView commandApiStatus,
            ImageView commandApiStatusIcon, TextView dataApiDate, TextView dataApiError,
            TextView dataApiHeader, TextView dataApiStatus, ImageView dataApiStatusIcon,
            Button getConfigButton, Button getItemsButton, View viewFirst,
            View viewSecond) {
        this.rootView = rootView;
        this.commandApiDate = commandApiDate;
        this.commandApiError = commandApiError;
        this.commandApiHeader = commandApiHeader;
        this.commandApiStatus = commandApiStatus;
        this.commandApiStatusIcon = commandApiStatusIcon;
        this.dataApiDate = dataApiDate;
        this.dataApiError = dataApiError;
        this.dataApiHeader = dataApiHeader;
        this.dataApiStatus = dataApiStatus;
        this.dataApiStatusIcon = dataApiStatusIcon;
        this.getConfigButton = getConfigButton;
        this.getItemsButton = getItemsButton;
        this.viewFirst = viewFirst;
        this.viewSecond = viewSecond;
    }

    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the returned root is not attached anywhere.
     */
    public static FragmentApiStatusBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentApiStatusBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach false and adds the view to parent itself, so the root handed
        // to bind is the inflated view. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_api_status, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the views in a fixed order inside the labelled block. The first null result breaks
     * out, leaving id set to that view's id.
     */
    public static FragmentApiStatusBinding bind(View rootView) {
        int id;
        // id is reassigned before every lookup so that, after a break, it names exactly the view
        // that was missing.
        missingId: {
            id = R.id.command_api_date;
            TextView commandApiDate = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (commandApiDate == null) {
                break missingId;
            }

            id = R.id.command_api_error;
            TextView commandApiError = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (commandApiError == null) {
                break missingId;
            }

            id = R.id.command_api_header;
            TextView commandApiHeader = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (commandApiHeader == null) {
                break missingId;
            }

            id = R.id.command_api_status;
            TextView commandApiStatus = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (commandApiStatus == null) {
                break missingId;
            }

            id = R.id.command_api_status_icon;
            ImageView commandApiStatusIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (commandApiStatusIcon == null) {
                break missingId;
            }

            id = R.id.data_api_date;
            TextView dataApiDate = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (dataApiDate == null) {
                break missingId;
            }

            id = R.id.data_api_error;
            TextView dataApiError = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (dataApiError == null) {
                break missingId;
            }

            id = R.id.data_api_header;
            TextView dataApiHeader = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (dataApiHeader == null) {
                break missingId;
            }

            id = R.id.data_api_status;
            TextView dataApiStatus = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (dataApiStatus == null) {
                break missingId;
            }

            id = R.id.data_api_status_icon;
            ImageView dataApiStatusIcon = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (dataApiStatusIcon == null) {
                break missingId;
            }

            id = R.id.get_config_button;
            Button getConfigButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (getConfigButton == null) {
                break missingId;
            }

            id = R.id.get_items_button;
            Button getItemsButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (getItemsButton == null) {
                break missingId;
            }

            id = R.id.view_first;
            View viewFirst = ViewFinder.findChildViewById(rootView, id);
            if (viewFirst == null) {
                break missingId;
            }

            id = R.id.view_second;
            View viewSecond = ViewFinder.findChildViewById(rootView, id);
            if (viewSecond == null) {
                break missingId;
            }

            // rootView is cast to ScrollView, so bind requires the layout root to be one; any
            // other root throws ClassCastException.
            return new FragmentApiStatusBinding((ScrollView) rootView, commandApiDate,
                    commandApiError, commandApiHeader, commandApiStatus, commandApiStatusIcon,
                    dataApiDate, dataApiError, dataApiHeader, dataApiStatus, dataApiStatusIcon,
                    getConfigButton, getItemsButton, viewFirst, viewSecond);
        }
        // Reached only when a required view is absent. getResourceName turns the stored id into a
        // readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
