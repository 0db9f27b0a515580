// Stand-in for AboutLibraries (com.tundem.aboutlibraries, not served): ui.LibsFragment, a plain list
// of the libraries named in its "ABOUT_LIBRARIES_LIBS" argument. A library's line is its string
// resource "library_<id>_libraryName" when the app has one, else the id itself.
package com.tundem.aboutlibraries.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class LibsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<String> lines = new ArrayList<>();
        Bundle args = getArguments();
        String[] libs = args == null ? null : args.getStringArray("ABOUT_LIBRARIES_LIBS");
        if (libs != null) {
            for (String lib : libs) {
                int id = getResources().getIdentifier("library_" + lib + "_libraryName", "string",
                        inflater.getContext().getPackageName());
                lines.add(id != 0 ? getString(id) : lib);
            }
        }
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, lines));
        return list;
    }
}
