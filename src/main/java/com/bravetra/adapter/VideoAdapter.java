/*
 * Lists album videos in a RecyclerView with name, creation date and size text, plus a check box
 * that shows only in edit mode. Selection is kept in step in two places: each AlbumBean's select
 * flag and the selectData list, both updated by the bind code and the check box listener. Outside
 * edit mode, tapping a row picks a player by file extension. It uses the activity classes stored
 * in Setting where one is set and falls back to VideoPlayActivity for some types. setEdit only
 * changes flags, so the caller must redraw afterwards.
 */
package com.bravetra.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bravetra.R;
import com.bravetra.activity.VideoPlayActivity;
import com.bravetra.entity.AlbumBean;
import com.bravetra.entity.Setting;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHolder> {
    private Context context;
    private List<AlbumBean> videoData;
    /**
     * Selected beans with no duplicates, guarded by contains checks. getSelectData returns this
     * same list.
     */
    private List<AlbumBean> selectData;
    private boolean isEdit = false;

    public VideoAdapter(Context context) {
        this.context = context;
        videoData = new ArrayList<>();
        selectData = new ArrayList<>();
        selectData.clear();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_album_video, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Removes the listener a recycled holder still holds for its previous bean, so setChecked
        // below cannot change that bean's selection.
        holder.checkBox.setOnCheckedChangeListener(null);
        final AlbumBean bean = videoData.get(position);
        holder.nameTv.setText(bean.getName());
        holder.createTimeTv.setText(bean.getCreateData());
        holder.fileSizeTv.setText(bean.getSizeStr());
        if (isEdit) {
            //显示checkBox
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            //不显示checkBox
            holder.checkBox.setVisibility(View.GONE);
            // Outside edit mode the flag is cleared here, so the next block also drops the bean
            // from selectData.
            bean.setSelect(false);
        }
        // Re-syncs selectData with the flag on each bind, adding at most once and removing when
        // unselected.
        if (bean.isSelect()) {
            if (!selectData.contains(bean)) {
                selectData.add(bean);
            }
        } else {
            selectData.remove(bean);
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit) {
                    // The toggle goes through the check box so its listener handles the flag and
                    // the list.
                    holder.checkBox.setChecked(!holder.checkBox.isChecked());
                } else {
                    File file = bean.getFile();
                    // Extensions are matched on the lower-cased bean name, so a name like
                    // "CLIP.MP4" counts as .mp4.
                    String fileName = bean.getName().toLowerCase();
                    // .avi and .mov files always open in VideoPlayActivity with the file's path.
                    if (fileName.endsWith(".avi") || fileName.endsWith(".mov")) {
                        Intent intent = VideoPlayActivity.intent(context, file.getPath());
                        context.startActivity(intent);
                    } else if (fileName.endsWith(".h264")) {
                        // If no h264 player is set in Setting, tapping an .h264 file does nothing.
                        // Names with an extension not checked here also do nothing.
                        if (Setting.h264PlayActivity != null) {
                            Intent intent = new Intent(context, Setting.h264PlayActivity);
                            intent.putExtra("VIDEO_URL", file.getAbsolutePath());
                            context.startActivity(intent);
                        }
                    } else if (fileName.endsWith(".mp4")) {
                        // An .mp4 whose lower-cased name contains "mj" anywhere, such as
                        // "mj_0001.mp4", goes to the mjMp4 player. If none is set, the fallback
                        // intent for VideoPlayActivity is built directly with the "VIDEO_URL"
                        // extra rather than through VideoPlayActivity.intent.
                        if (fileName.contains("mj")) {
                            Intent intent = null;
                            if (Setting.mjMp4PlayActivity != null) {
                                intent = new Intent(context, Setting.mjMp4PlayActivity);
                            } else {
                                intent = new Intent(context, VideoPlayActivity.class);
                            }
                            intent.putExtra("VIDEO_URL", file.getAbsolutePath());
                            context.startActivity(intent);
                        } else {
                            // Other .mp4 files use the mp4 player set in Setting if there is one.
                            // Otherwise they open through VideoPlayActivity.intent with the
                            // absolute path.
                            if (Setting.mp4PlayActivity != null) {
                                Intent intent = new Intent(context, Setting.mp4PlayActivity);
                                intent.putExtra("VIDEO_URL", file.getAbsolutePath());
                                context.startActivity(intent);
                            } else {
                                Intent intent = VideoPlayActivity.intent(context, file.getAbsolutePath());
                                context.startActivity(intent);
                            }
                        }
                    }
                }
            }
        });
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bean.setSelect(isChecked);
                if (isChecked) {
                    if (!selectData.contains(bean)) {
                        selectData.add(bean);
                    }
                } else {
                    selectData.remove(bean);
                }
            }
        });
        // Runs after the new listener is attached, so the listener reacts only if the recycled
        // box's state differs from the bean's flag.
        holder.checkBox.setChecked(bean.isSelect());
    }

    @Override
    public int getItemCount() {
        return videoData.size();
    }

    public void setNewData(List<AlbumBean> data) {
        // Stores the caller's list by reference rather than copying it.
        this.videoData = data;
        notifyDataSetChanged();
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean isEdit) {
        // Clears every flag whichever way the mode changes. It leaves selectData and the redraw to
        // later binding and to the caller.
        this.isEdit = isEdit;
        for (AlbumBean bean : videoData) {
            bean.setSelect(false);
        }
    }

    public void setSelectAll(boolean isChecked) {
        // Rebuilds the selection: after true it holds every bean in order, and after false it is
        // empty.
        selectData.clear();
        for (AlbumBean bean : videoData) {
            bean.setSelect(isChecked);
            if (isChecked && !selectData.contains(bean)) {
                selectData.add(bean);
            }
        }
        notifyDataSetChanged();
    }

    public List<AlbumBean> getSelectData() {
        return selectData;
    }

    public void clearSelectData() {
        selectData.clear();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView createTimeTv;
        CheckBox checkBox;
        TextView nameTv;
        ViewGroup layout;
        TextView fileSizeTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.select_cb);
            nameTv = itemView.findViewById(R.id.name_tv);
            createTimeTv = itemView.findViewById(R.id.create_time_tv);
            fileSizeTv = itemView.findViewById(R.id.file_size_tv);
            layout = itemView.findViewById(R.id.layout);
        }
    }
}
