/*
 * Backs a file-chooser list in which each row shows a file or folder with an icon and, for most
 * entries, a last-modified date. Every constructor passes the list to the base adapter and then
 * calls init, which sets up the date formatter and keeps the same list for getView to read by
 * position. getView lets the base class build or reuse the row, then fills in the icon, size and
 * date text views from the File at that position. A null entry, or a directory whose trimmed name
 * is "..", is drawn as a parent-directory row with no size or date.
 */
package com.obsez.android.lib.filechooser.internals;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obsez.android.lib.filechooser.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DirAdapter extends ArrayAdapter<File> {

    /**
     * Same list given to the base adapter; getView indexes it by row position, so it must stay
     * aligned with what the adapter holds.
     */
    List<File> m_entries;
    /**
     * Each adapter keeps the pattern it was built with.
     */
    SimpleDateFormat _formatter;

    /**
     * The selection argument is used as the row layout resource, with R.id.text1 as the text view,
     * and the default date pattern.
     */
    public DirAdapter(Context context, List<File> entries, int selection) {
        super(context, selection, R.id.text1, entries);
        init(entries, null);
    }

    public DirAdapter(Context context, List<File> entries, int layout, int id) {
        super(context, layout, id, entries);
        init(entries, null);
    }

    /**
     * Same as the first constructor, but with a custom date pattern.
     */
    public DirAdapter(Context context, List<File> entries, int selection, String pattern) {
        super(context, selection, R.id.text1, entries);
        init(entries, pattern);
    }

    private void init(List<File> entries, String pattern) {
        // A null, empty or all-space pattern falls back to the default; otherwise it is trimmed,
        // so "  dd.MM  " becomes "dd.MM".
        String ipattern = (null != pattern && !"".equals(pattern.trim())) ? pattern.trim() : "yyyy/MM/dd HH:mm:ss";
        _formatter = new SimpleDateFormat(ipattern);
        m_entries = entries;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // The base class inflates or reuses the row and sets R.id.text1 from toString; the cast
        // requires the row root to be a ViewGroup.
        ViewGroup parent = (ViewGroup) super.getView(i, convertView, viewGroup);
        if (parent == null)
            return null;

        TextView filenameTextView = parent.findViewById(R.id.text1);
        TextView filesizeTextView = parent.findViewById(R.id.txt_size);
        TextView lastModifiedTextView = parent.findViewById(R.id.txt_date);
        // Rows are reused, so a row that was hidden for ".." must be made visible again before
        // this entry is drawn.
        lastModifiedTextView.setVisibility(View.VISIBLE);

        File file = m_entries.get(i);
        if (file != null) {
            if (!file.isDirectory()) {
                filenameTextView.setText(m_entries.get(i).getName());
                filenameTextView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_file), null, null, null);
                // The length in bytes is turned into readable text by
                // FileUtil.getReadableFileSize.
                filesizeTextView.setText(FileUtil.getReadableFileSize(file.length()));
                lastModifiedTextView.setText(_formatter.format(new Date(file.lastModified())));
            } else {
                filenameTextView.setText(m_entries.get(i).getName());
                filenameTextView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_folder), null, null, null);
                filesizeTextView.setText("");
                // A directory named ".." (after trimming) is treated like the null parent entry
                // and gets no date.
                if (!m_entries.get(i).getName().trim().equals("..")) {
                    lastModifiedTextView.setText(_formatter.format(new Date(file.lastModified())));
                } else {
                    lastModifiedTextView.setVisibility(View.GONE);
                }
            }
        } else {
            // Entry for going up to the parent directory
            filenameTextView.setText("..");
            // Cleared because a reused row may still show a file's size.
            filesizeTextView.setText("");
            filenameTextView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_folder), null, null, null);
            lastModifiedTextView.setVisibility(View.GONE);
        }
        return parent;
    }
}
