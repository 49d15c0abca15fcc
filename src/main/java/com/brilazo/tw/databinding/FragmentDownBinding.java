/*
 * Gives typed access to the views of the fragment_down layout. inflate builds the view tree and
 * passes its root to bind. bind finds the line1 view, the RecyclerView and the title TextView by
 * ID and returns an instance holding them with the root. If any of the three is absent, bind
 * throws instead of returning a partial binding.
 */
package com.brilazo.tw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brilazo.tw.R;

public final class FragmentDownBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final View line1;

    public final RecyclerView recyclerView;

    public final TextView title;

    private FragmentDownBinding(ConstraintLayout rootView, View line1, RecyclerView recyclerView, TextView title) {
        this.rootView = rootView;
        this.line1 = line1;
        this.recyclerView = recyclerView;
        this.title = title;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentDownBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating with attachToParent false makes inflate return the layout root rather than parent,
     * while parent still supplies layout params. addView then attaches the root, so a true
     * attachToParent requires a non-null parent.
     */
    public static FragmentDownBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View v = inflater.inflate(R.layout.fragment_down, parent, false);
        if (attachToParent) {
            parent.addView(v);
        }
        return bind(v);
    }

    public static FragmentDownBinding bind(View rootView) {
        int id;
        // Each step stores its ID in id before searching, so leaving this block leaves id naming
        // the first missing view. For example, if line1 is found but recycler_view is not, the
        // message names recycler_view.
        missingId: {
            id = R.id.line1;
            View line1 = ViewBindings.findChildViewById(rootView, id);
            if (line1 != null) {
                id = R.id.recycler_view;
                RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                if (recyclerView != null) {
                    id = R.id.title;
                    TextView title = ViewBindings.findChildViewById(rootView, id);
                    if (title != null) {
                        return new FragmentDownBinding((ConstraintLayout) rootView, line1, recyclerView, title);
                    }
                }
            }
            break missingId;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
