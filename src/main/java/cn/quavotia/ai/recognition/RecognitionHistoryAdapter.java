/*
 * Binds recognition history entries to item_recognize_history rows and loads each picture with
 * rounded corners through GlideUtils. It wires four click targets to the RecognitionListener: the
 * picture passes the entry, the tag passes the name, the user passes the user id, and delete
 * passes its own view with the entry's id as the tag. updateList swaps the whole list and redraws,
 * and a null list shows as empty.
 */
package cn.quavotia.ai.recognition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quavotia.R;
import cn.quavotia.ai.recognition.model.RecognizeResult;
import cn.quavotia.utils.GlideUtils;

import java.util.List;

/**
 * Rows of the recognition history: picture, name, name tag, user and delete. Clicks go to the
 * listener.
 */
public class RecognitionHistoryAdapter extends BaseAdapter {
    private final Context context;
    private List<RecognizeResult> results;
    private final RecognitionListener listener;

    public RecognitionHistoryAdapter(Context context, List<RecognizeResult> results, RecognitionListener listener) {
        this.context = context;
        this.results = results;
        this.listener = listener;
    }

    public void updateList(List<RecognizeResult> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be built before the first page
        // arrives.
        return results == null ? 0 : results.size();
    }

    @Override
    public RecognizeResult getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the server id rather than the position, so an entry keeps its id across updateList.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recognize_history, parent, false);
        }
        // Listeners are set again on every bind, and each lambda captures this row's result, so a
        // recycled view never fires for the entry it showed before.
        RecognizeResult result = getItem(position);
        ImageView image = convertView.findViewById(R.id.iv_recognize_image);
        GlideUtils.setRoundImage(context, image, result.getRecognizeRawImage(), R.drawable.image_holder, 5);
        image.setOnClickListener(v -> listener.onImage(result));
        ((TextView) convertView.findViewById(R.id.tv_recognize_name)).setText(result.getName());
        TextView tag = convertView.findViewById(R.id.tv_recognize_tag);
        tag.setText("#" + result.getName());
        tag.setOnClickListener(v -> listener.onTag(result.getName()));
        TextView user = convertView.findViewById(R.id.tv_recognize_user);
        user.setText(result.getUserName());
        user.setOnClickListener(v -> listener.onUser(result.getUserId()));
        View delete = convertView.findViewById(R.id.tv_recognize_delete);
        // The long id is boxed to a Long here, which is the type onDelete reads back from the
        // view's tag.
        delete.setTag(result.getId());
        delete.setOnClickListener(listener::onDelete);
        return convertView;
    }
}
