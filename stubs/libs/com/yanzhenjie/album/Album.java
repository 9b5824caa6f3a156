// Stand-in for Album 1.x (com.yanzhenjie.album), whose startAlbum/parseResult the code calls: it picks
// images through the system's picker and reads the picked files back from the result.
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class Album {

    public static void startAlbum(Activity activity, int requestCode, int limit) {
        activity.startActivityForResult(pickIntent(limit), requestCode);
    }

    public static void startAlbum(Fragment fragment, int requestCode, int limit) {
        fragment.startActivityForResult(pickIntent(limit), requestCode);
    }

    private static Intent pickIntent(int limit) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The system picker gets no upper bound, so a limit of 3 still lets more than three images
        // be picked, where Album stops at the limit.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1);
        return intent;
    }

    /**
     * 选中图片的路径：file地址给出文件路径，其它地址原样给出
     */
    public static ArrayList<String> parseResult(Intent data) {
        ArrayList<String> paths = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                paths.add(toPath(clip.getItemAt(i).getUri()));
            }
        } else if (data.getData() != null) {
            paths.add(toPath(data.getData()));
        }
        return paths;
    }

    private static String toPath(Uri uri) {
        return "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
    }
}
