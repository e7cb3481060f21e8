/*
 * Shows a list of third-party licenses and, on tap, the text of the chosen one. ListFragment reads
 * a raw metadata resource into LicenseEntry records of title, offset and length, one per matched
 * line, and a RecyclerView shows the titles. Tapping a title passes the offset and length as
 * fragment arguments to LicenseTextFragment, which reads that slice of characters from a second
 * raw resource holding all license texts. The activity itself only sets the title and the layout
 * that hosts these fragments.
 */
package com.elnero.mars.terraformed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class OpenSourceLicensesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.opensource_licenses));
        setContentView(R.layout.opensource_licenses_activity);
    }

    public static class ListFragment extends Fragment {

        /**
         * Inner, not static, so it can read resources and call openLicense through the enclosing
         * fragment; it loads its whole dataset once, in the constructor.
         */
        public class LicenseAdapter extends RecyclerView.Adapter<LicenseAdapter.LicenseViewHolder> {
            private final ArrayList<LicenseEntry> mDataset = new ArrayList<>();

            class LicenseEntry {
                public final String title;
                public final int offset;
                public final int length;

                public LicenseEntry(String title, int offset, int length) {
                    this.title = title;
                    this.offset = offset;
                    this.length = length;
                }
            }

            class LicenseViewHolder extends RecyclerView.ViewHolder {
                private final TextView captionView;
                /**
                 * Set by bind each time the holder is reused, so a click opens the entry shown at
                 * that moment.
                 */
                private LicenseEntry entry;

                public void bind(LicenseEntry e) {
                    entry = e;
                    captionView.setText(e.title);
                }

                LicenseViewHolder(View itemView) {
                    super(itemView);
                    captionView = itemView.findViewById(R.id.caption);
                    captionView.setOnClickListener(this::onCaptionClick);
                }

                private void onCaptionClick(View view) {
                    openLicense(entry);
                }
            }

            public LicenseAdapter() {
                super();
                loadEntries();
            }

            // Each metadata line has the form "offset:length title".
            private void loadEntries() {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.third_party_license_metadata)))) {
                    // For a line such as "120:450 Example Lib", group 1 gives offset 120, group 2
                    // gives length 450 and group 3 gives the title "Example Lib".
                    var pattern = Pattern.compile("([0-9]*):([0-9]*) (.*)");

                    // Loops while the reader reports input ready; a line that does not match the
                    // pattern adds no entry.
                    while (reader.ready()) {
                        String line = reader.readLine();
                        var matcher = pattern.matcher(line);
                        while (matcher.find()) {
                            int offset = Integer.decode(matcher.group(1));
                            int length = Integer.decode(matcher.group(2));
                            String title = matcher.group(3);
                            mDataset.add(new LicenseEntry(title, offset, length));
                        }
                    }
                } catch (FileNotFoundException e) {
                    // Read errors are only logged, and the list keeps whatever entries were added
                    // before the failure.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public int getItemCount() {
                return mDataset.size();
            }

            @Override
            public void onBindViewHolder(LicenseViewHolder holder, int position) {
                holder.bind(mDataset.get(position));
            }

            @Override
            public LicenseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.opensource_licenses_list_item, parent, false);
                return new LicenseViewHolder(view);
            }
        }

        RecyclerView recyclerView;

        /**
         * Adds LicenseTextFragment over the list in the shared container, and the back-stack entry
         * lets Back return to the list. The "ofs" and "len" keys must match the ones
         * LicenseTextFragment reads.
         */
        void openLicense(LicenseAdapter.LicenseEntry entry) {
            Bundle args = new Bundle();
            args.putInt("ofs", entry.offset);
            args.putInt("len", entry.length);

            getParentFragmentManager().beginTransaction()
                    .setReorderingAllowed(true)
                    .add(R.id.fragment_container_view, LicenseTextFragment.class, args)
                    .addToBackStack("License")
                    .commit();
        }

        @Override
        public View onCreateView(
                LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.opensource_licenses_list, container, false);
            recyclerView = view.findViewById(R.id.recyclerView);
            // Because the adapter is created here, the metadata is read again each time this view
            // is built.
            recyclerView.setAdapter(new LicenseAdapter());
            recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
            return view;
        }
    }

    public static class LicenseTextFragment extends Fragment {
        @SuppressLint("SetTextI18n")
        @Override
        public View onCreateView(
                LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.opensource_license_text, container, false);
            TextView text = view.findViewById(R.id.license);

            // Shows the slice of the licenses file given by the "ofs" and "len" arguments.
            try (var reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.third_party_licenses)))) {
                // Offset and length count decoded characters, not bytes, because skipping and
                // reading happen on the Reader; for ofs 120 and len 450 the text shown is
                // characters 120 through 569.
                int ofs = getArguments().getInt("ofs");
                int len = getArguments().getInt("len");

                char[] buffer = new char[len];

                // Both the skip and the single read must return the exact count; a short result
                // throws, and the catch below shows an error message instead of a partial license.
                if (reader.skip(ofs) != ofs) {
                    throw new IOException("");
                }

                if (reader.read(buffer) != len) throw new IOException("");
                text.setText(buffer, 0, len);
            } catch (Exception e) {
                // Any exception ends up here and replaces the text with this fixed message,
                // including missing arguments or a resource that cannot be opened.
                text.setText("Error: Could not read license");
            }

            return view;
        }
    }
}
