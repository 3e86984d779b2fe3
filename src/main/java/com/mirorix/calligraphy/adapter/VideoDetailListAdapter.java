/*
 * Drives a list of video rows. Each row shows the video name, shows a badge when the entry's
 * isFree value is "1" and setIsBuy(true) has not been called, and draws the row at selection_id in
 * the accent colour. Taps on the row or on the screen-cast icon store their position in
 * selection_id. They fire onItemClick or OnItemScreenCastClick only when the tapped position
 * differs from the last one recorded. Clicks do not call notifyDataSetChanged, so the highlight
 * moves on the next redraw or after setSelectionId.
 */
package com.mirorix.calligraphy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mirorix.calligraphy.R;
import com.mirorix.calligraphy.bean.VideoDetialsBean;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Position drawn in the accent colour. The initial -1 matches no row, so nothing is
     * highlighted until a tap or setSelectionId.
     */
    private int selection_id = -1;
    private List<VideoDetialsBean.VideosBean> videolist;
    private RotateAnimation rotateAnimation;
    private boolean isbuy = false;
    private List<Integer> openItemPosList;
    /**
     * Updated by both tap handlers. After a cast tap on row 3, a row tap on row 3 does not fire
     * onItemClick.
     */
    private int lastPosition = -1;
    /**
     * Only the cast handler updates this. Tapping the cast icon on row 2 twice fires the callback
     * once, and then tapping row 5 fires it again.
     */
    private int lastScreenCastPosition = -1;
    private ViewHolder lastLayoutHolder;
    private VideoDetialsBean.VideosBean lastbean;

    public VideoDetailListAdapter(Context context, List<VideoDetialsBean.VideosBean> datalist) {
        mContext = context;
        videolist = datalist;
        openItemPosList = new ArrayList<Integer>();
        // Pivots at half the view's own width and height, so the view spins about its centre. One
        // turn takes 500 ms, and a repeat count of -1 repeats it without end.
        rotateAnimation = new RotateAnimation(0f, 359f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatCount(-1);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing.
        return videolist == null ? 0 : videolist.size();
    }

    @Override
    public Object getItem(int i) {
        // Unlike getCount, this assumes the list is non-null and that i is in range.
        return videolist.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids shift when the list is reordered.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // A recycled row keeps its ViewHolder in the tag, which saves repeating the findViewById
        // lookups.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.videodetail_video_item_container_layout , null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Declared final so the click listeners below can capture it.
        final VideoDetialsBean.VideosBean bean = videolist.get(i);

        // getIsFree must not be null, because equals is called on it. isbuy hides every badge, but
        // setIsBuy does not trigger a redraw.
        if (bean.getIsFree().equals("1") && !isbuy) {//1是试看
            holder.tvFree.setVisibility(View.VISIBLE);
        } else {
            holder.tvFree.setVisibility(View.GONE);
        }
        holder.tvVideoName.setText(bean.getName());

        // Listeners are rebound on every call because a recycled row may belong to another
        // position. The captured i and holder are always the current ones.
        holder.ivScreenCast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selection_id = i;
                if (lastScreenCastPosition != i) {
                    if (onItemScreenCastClickListener != null) {
                        onItemScreenCastClickListener.OnItemScreenCastClick(i);
                    }
                }
                // Records the tapped entry and holder after the callback has run, so the callback
                // still sees the previous ones.
                lastbean = bean;
                lastLayoutHolder = holder;
                // Keeps the row-tap check in step, so a row tap right after a cast tap on the same
                // position is skipped.
                lastPosition = i;
                lastScreenCastPosition = i;
            }
        });

        holder.itemLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selection_id = i;
                // Example: tapping row 4 then row 4 again fires once, while tapping row 4 then row
                // 1 fires twice.
                if (lastPosition != i) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(i);
                    }
                }
                lastPosition = i;
            }
        });

        // Both branches set a colour, because a recycled row may still carry the accent colour
        // from another position.
        if (selection_id == i) {
            holder.tvVideoName.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
        } else {
            holder.tvVideoName.setTextColor(ContextCompat.getColor(mContext, R.color.text333333));
        }
        return view;
    }

    /**
     * Redraws all rows so the highlight moves at once, unlike a tap, which only changes the field.
     */
    public void setSelectionId(int id) {
        this.selection_id = id;
        notifyDataSetChanged();
    }

    /**
     * Takes effect on the next getView, because no redraw is requested here.
     */
    public void setIsBuy(boolean isBuy) {
        isbuy = isBuy;
    }

    /**
     * Caches the row's subviews. The row's root view itself serves as the tap target.
     */
    public class ViewHolder {
        View itemLayoutView;
        TextView tvVideoName;
        TextView tvFree;
        ImageView ivScreenCast;

        ViewHolder(View v) {
            itemLayoutView = v;
            ivScreenCast = v.findViewById(R.id.iv_screen_cast);
            tvFree = v.findViewById(R.id.tv_free);
            tvVideoName = v.findViewById(com.mirorix.mbsf.R.id.tv_video_name);
        }
    }

    public interface OnExerciseClickListener {
        void onExerciseClick(int pos );
    }

    public interface OnDownloadClickListener {
        void onDownloadClick(int pos, boolean isReStart );
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public interface OnItemScreenCastClickListener {
        void OnItemScreenCastClick(int pos);
    }

    private OnExerciseClickListener onExerciseClickListener;

    public void setOnExerciseClickListener(OnExerciseClickListener onExerciseClickListener) {
        this.onExerciseClickListener = onExerciseClickListener;
    }

    private OnDownloadClickListener onDownloadClickListener;

    public void setOnDownloadClickListener(OnDownloadClickListener onDownloadClickListener) {
        this.onDownloadClickListener = onDownloadClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemScreenCastClickListener onItemScreenCastClickListener;

    public void setOnItemScreenCastClickListener(OnItemScreenCastClickListener onItemScreenCastClickListener) {
        this.onItemScreenCastClickListener = onItemScreenCastClickListener;
    }

}
