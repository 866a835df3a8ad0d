/*
 * Shows album images in a RecyclerView, each with a thumbnail loaded by Glide, an optional file
 * name and, in edit mode, a check box. Selection is kept in two places that must agree: the select
 * flag on each AlbumBean and the selectData list. The bind code and the check box listener both
 * update these together. setEdit and setSelectAll change the flags across the whole list, but only
 * setSelectAll asks for a redraw. Outside edit mode, a tap opens the image in PhotoActivity with
 * the path given to setSavePath.
 */
package com.bravetra.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bravetra.R;
import com.bravetra.activity.PhotoActivity;
import com.bravetra.entity.AlbumBean;
import com.bravetra.entity.Setting;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {
    private Context context;
    private List<AlbumBean> imageData;
    /**
     * Selected beans in the order they were picked. A contains check before each add keeps
     * duplicates out, and getSelectData hands out this same list.
     */
    private List<AlbumBean> selectData;
    private boolean isEdit = false;
    /**
     * Passed to PhotoActivity.look when an image is tapped. It stays null until setSavePath is
     * called.
     */
    private String savePath;

    public ImageAdapter(Context context) {
        this.context = context;
        imageData = new ArrayList<>();
        selectData = new ArrayList<>();
        selectData.clear();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_album_image, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The old listener is removed first because a recycled holder still carries the listener
        // bound to another bean. Without this, setChecked further down would change that other
        // bean's selection.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.imageView.clearColorFilter();
        final AlbumBean bean = imageData.get(position);
        Glide.with(context).load(bean.getFile())
                .into(holder.imageView);
        holder.nameTv.setText(bean.getFile().getName());
        if (isEdit) {
            //显示checkBox
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            //不显示checkBox
            holder.checkBox.setVisibility(View.GONE);
            // Clearing the flag during binding means that, outside edit mode, the block below also
            // removes the bean from selectData.
            bean.setSelect(false);
        }
        // Brings selectData back in line with the bean's flag on every bind. For example, after
        // setSelectAll(true) each bound bean is already in the list and is not added a second
        // time.
        if (bean.isSelect()) {
            holder.imageView.setColorFilter(Color.parseColor("#AA000000"));
            if (!selectData.contains(bean)) {
                selectData.add(bean);
            }
        } else {
            selectData.remove(bean);
            holder.imageView.clearColorFilter();
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit) {
                    // Toggling the box fires the listener below, which does the selection
                    // bookkeeping, so a tap and a direct check behave the same.
                    holder.checkBox.setChecked(!holder.checkBox.isChecked());
                } else {
                    PhotoActivity.look(context, savePath, bean.getFile().getAbsolutePath());
                }
            }
        });
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bean.setSelect(isChecked);
                if (isChecked) {
                    holder.imageView.setColorFilter(Color.parseColor("#AA000000"));
                    if (!selectData.contains(bean)) {
                        selectData.add(bean);
                    }
                } else {
                    selectData.remove(bean);
                    holder.imageView.clearColorFilter();
                }
            }
        });
        // This runs after the new listener is attached, so the listener fires only when the
        // recycled box's state differs from the bean's flag. The filter and selectData were
        // already matched to the flag above.
        holder.checkBox.setChecked(bean.isSelect());
    }

    @Override
    public int getItemCount() {
        return imageData.size();
    }

    public void setNewData(List<AlbumBean> data) {
        // Keeps the caller's list by reference, so the caller's later removals show up on the next
        // notify.
        this.imageData = data;
        notifyDataSetChanged();
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean isEdit) {
        // Every flag is reset to false whichever way the mode changes. selectData is not cleared
        // and no redraw is requested; beans leave selectData as their rows are rebound.
        this.isEdit = isEdit;
        for (AlbumBean bean : imageData) {
            bean.setSelect(false);
        }
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setSelectAll(boolean isChecked) {
        // The list is rebuilt from scratch: after true it holds every bean in display order, and
        // after false it is empty.
        selectData.clear();
        for (AlbumBean bean : imageData) {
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
        ImageView imageView;
        CheckBox checkBox;
        TextView nameTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_civ);
            checkBox = itemView.findViewById(R.id.select_cb);
            nameTv = itemView.findViewById(R.id.name_tv);
            // Read once per holder, so changing Setting.showImageName affects only holders created
            // afterwards.
            if (Setting.showImageName) {
                nameTv.setVisibility(View.VISIBLE);
            } else {
                nameTv.setVisibility(View.GONE);
            }
        }
    }
}
