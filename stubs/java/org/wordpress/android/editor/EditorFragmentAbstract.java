// Stand-in for the WordPress Android editor library (not served by any registry): only the members this project calls.
package org.wordpress.android.editor;

import android.app.Fragment;
import android.net.Uri;
import android.view.DragEvent;

import org.wordpress.android.util.helpers.MediaFile;

import java.util.ArrayList;

/**
 * Base of an editor fragment; the hosting Activity implements EditorFragmentListener.
 */
public abstract class EditorFragmentAbstract extends Fragment {

    public enum MediaType {
        IMAGE
    }

    public enum TrackableEvent {
        MEDIA_BUTTON_TAPPED, FORMAT_BUTTON_TAPPED
    }

    public interface EditorFragmentListener {
        void onEditorFragmentInitialized();

        String onAuthHeaderRequested(String url);

        void onVideoPressInfoRequested(String videoId);

        void onFeaturedImageChanged(long mediaId);

        void onSettingsClicked();

        void onAddMediaClicked();

        void onMediaRetryClicked(String mediaId);

        void onMediaUploadCancelClicked(String mediaId, boolean fromUser);

        void saveMediaFile(MediaFile mediaFile);

        void onTrackableEvent(TrackableEvent event);

        void onTextChange(String id, int yOffset);
    }

    public interface EditorDragAndDropListener {
        void onMediaDropped(ArrayList<Uri> mediaUris);

        void onRequestDragAndDropPermissions(DragEvent dragEvent);
    }
}
