/*
 * Dialog fragment that lists scene names and stores the picked one as the "scene" string setting.
 * create puts the built-in flag in the arguments, and onCreateDialog reads it back and builds the
 * list with listScenes from the app's scenes directory. The adapter binds each row to a text and
 * an icon. A tap maps the row index back into that same list, writes the setting and dismisses the
 * dialog.
 */
package com.elnero.mars.terraformed.settings.scene;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.elnero.mars.terraformed.R;
import com.renrovik.settings.Settings;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Dialog listing the saved scenes, and optionally the built-in shuffle and auto choices; picking
 * one makes it the current scene.
 */
public class SceneList extends AppCompatDialogFragment {

    /**
     * The flag travels in the arguments rather than a field, so it survives the system recreating
     * the fragment through its no-argument constructor.
     */
    public static SceneList create(boolean withBuiltInScenes) {
        SceneList sceneList = new SceneList();
        Bundle args = new Bundle();
        args.putBoolean("built_in", withBuiltInScenes);
        sceneList.setArguments(args);
        return sceneList;
    }

    /**
     * Built-in names come first, then directory entries sorted by name with .jpeg files skipped,
     * since getView uses those as row thumbnails. If the directory is missing, list() returns null
     * and only the built-ins remain. Example: files b, a, a.jpeg with built-ins give shuffle,
     * auto, a, b.
     */
    static List<String> listScenes(Context context, boolean withBuiltInScenes) {
        List<String> scenes = new ArrayList<>();
        if (withBuiltInScenes) {
            scenes.add("shuffle");
            scenes.add("auto");
        }
        String[] files = new File(context.getFilesDir(), "scenes").list();
        if (files != null) {
            Arrays.sort(files);
            for (String file : files) {
                if (!file.endsWith(".jpeg")) scenes.add(file);
            }
        }
        return scenes;
    }

    private void onScenePicked(String scene) {
        Settings.GetInstance().setString("scene", scene);
        dismiss();
    }

    @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<String> scenes = listScenes(requireContext(), requireArguments().getBoolean("built_in"));
        // Rows reuse the default text binding and only set the icon. The two built-in names get
        // fixed drawables, and a saved scene shows scenes/<name>.jpeg when it exists. Otherwise
        // the icon is cleared so a recycled row keeps no earlier image.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(requireContext(), R.layout.scene_list_item, R.id.text, scenes) {
            @NonNull @Override public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                String scene = getItem(position);
                ImageView icon = row.findViewById(R.id.icon);
                File thumbnail = new File(getContext().getFilesDir(), "scenes/" + scene + ".jpeg");
                if (scene.equals("shuffle")) {
                    icon.setImageResource(R.drawable.ic_shuffle);
                } else if (scene.equals("auto")) {
                    icon.setImageResource(R.drawable.ic_shuffle_play);
                } else if (thumbnail.exists()) {
                    icon.setImageURI(Uri.fromFile(thumbnail));
                } else {
                    icon.setImageDrawable(null);
                }
                return row;
            }
        };
        // which is a row index into scenes, the same list the adapter shows, so the exact listed
        // string is stored.
        return new AlertDialog.Builder(requireContext())
                .setAdapter(adapter, (dialog, which) -> onScenePicked(scenes.get(which)))
                .create();
    }
}
