/*
 * Shows the image files found directly in a save folder as a five-column grid and lets the user
 * select, share and delete them. Pull-to-refresh calls loadFile, which lists, sorts and filters
 * the folder on a background thread and posts the result to myHandler. myHandler then hands the
 * list to ImageAdapter. The edit bar with its select-all, share and delete buttons belongs to the
 * host activity, as does the save path. The host is cast to MediaPhotoActivity or MediaActivity
 * depending on photoActivity, so setPhotoActivity must be called before the view is created.
 */
package com.bravetra.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravetra.R;
import com.bravetra.activity.MediaActivity;
import com.bravetra.activity.MediaPhotoActivity;
import com.bravetra.adapter.ImageAdapter;
import com.bravetra.entity.AlbumBean;
import com.bravetra.listener.OnRefreshListener;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ObjectUtils;
import com.bravetra.utils.ShareUtils;
import com.bravetra.view.GridSpacingItemDecoration;
import com.bravetra.view.RefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class PhotoFragment extends XsBaseFragment {

    private RecyclerView contentRv;
    private ImageAdapter imageAdapter;

    private RefreshLayout refreshLayout;
    private ViewGroup albumEditLayout;
    private LinearLayout selectAllLayout;
    private ImageView selectAllIv;
    private LinearLayout shareLayout;
    private LinearLayout deleteLayout;

    /**
     * Message code that myHandler matches to recognise the loader's result.
     */
    private static final int LOAD_DATA_COMPLETE = 2017;
    /**
     * The list currently shown. It is the same object passed to setNewData, so removals made here
     * by the delete handler change the adapter's data directly.
     */
    private List<AlbumBean> imageData = new ArrayList<>();
    private String savePath;
    /**
     * Decides which host activity class is cast to in initView, onViewCreated and the delete
     * handler.
     */
    private boolean photoActivity = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photo, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first because setListener attaches listeners to the views it looks up.
        initView(view);
        setListener();
        if (photoActivity) {
            // savePath must be set before any refresh, since loadFile builds its folder from it.
            savePath = ((MediaPhotoActivity) getActivity()).getSavePath();
        } else {
            savePath = ((MediaActivity) getActivity()).getSavePath();
        }
        imageAdapter.setSavePath(savePath);
        // Shows the refresh indicator; myHandler turns it off when the loaded list arrives.
        refreshLayout.setRefreshing(true);
    }

    private void initView(View view) {
        contentRv = view.findViewById(R.id.content_rv);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        // Five columns, matching the span count given to GridSpacingItemDecoration.
        contentRv.setLayoutManager(new GridLayoutManager(getContext(), 5));
        contentRv.addItemDecoration(new GridSpacingItemDecoration(5, 5, false));
        imageAdapter = new ImageAdapter(getContext());
        contentRv.setAdapter(imageAdapter);
        if (photoActivity) {
            albumEditLayout = ((MediaPhotoActivity) getActivity()).getAlbumEditLayout();
        } else {
            albumEditLayout = ((MediaActivity) getActivity()).getAlbumEditLayout();
        }
        selectAllLayout = albumEditLayout.findViewById(R.id.select_all_layout);
        // The tag holds the select-all state as a Boolean. The click handler unboxes it, so it
        // must be set before any click.
        selectAllLayout.setTag(false);
        selectAllIv = albumEditLayout.findViewById(R.id.select_all_iv);
        shareLayout = albumEditLayout.findViewById(R.id.share_layout);
        deleteLayout = albumEditLayout.findViewById(R.id.delete_layout);
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, so the adapter updates
     * triggered by the loader run on that thread.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == LOAD_DATA_COMPLETE) {
                refreshLayout.setRefreshing(false);
                // The loader always posts a List<AlbumBean>, which is empty when nothing
                // qualifies.
                imageData = (List<AlbumBean>) msg.obj;
                imageAdapter.setNewData(imageData);
            }
        }
    };

    private void loadFile() {
        new Thread() {
            @Override
            public void run() {
                super.run();

                List<AlbumBean> list = new ArrayList<>();
                File target = new File(savePath);
                // When the check below skips the block, for example because the folder has no
                // entries, an empty list is still posted, so the refresh indicator still stops.
                File[] files = target.listFiles();
                if (!ObjectUtils.isEmpty(files)) {
                    Comparator comparator = new Comparator<File>() {
                        @Override
                        public int compare(File o1, File o2) {
                            // Sorts newest first: a later-modified o1 gives a positive diff and
                            // returns -1, placing it earlier. Returning only the sign avoids
                            // cutting the long difference down to an int.
                            long diff = o1.lastModified() - o2.lastModified();
                            if (diff > 0) {
                                return -1;
                            } else if (diff == 0) {
                                return 0;
                            } else {
                                return 1;
                            }
                        }
                    };
                    Arrays.sort(files, comparator);
                    for (File file : files) {
                        // Keeps only plain files whose trimmed, lower-cased name ends in .jpg,
                        // .png or .bmp. Subfolders are not searched.
                        if (!file.isDirectory()) {
                            String fileName = file.getName().trim().toLowerCase();
                            if (fileName.endsWith(".jpg") || fileName.endsWith(".png") || fileName.endsWith(".bmp")) {
                                // A zero-length image is deleted from disk instead of being
                                // listed.
                                if (file.length() > 0) {
                                    list.add(new AlbumBean(file));
                                } else {
                                    file.delete();
                                }
                            }
                        }
                    }
                }

                Message message = new Message();
                message.what = LOAD_DATA_COMPLETE;
                message.obj = list;
                // Posting through the handler moves the result onto the handler's thread, where
                // the views may be updated.
                myHandler.sendMessage(message);
            }
        }.start();
    }

    public void setListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFile();
            }
        });
        //全选按钮
        selectAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored state; the icon, the tag and the adapter all follow the new
                // value.
                boolean isChecked = !(boolean) selectAllLayout.getTag();
                if (isChecked) {
                    selectAllIv.setImageResource(R.drawable.ico_media_quanxuan_down);
                } else {
                    selectAllIv.setImageResource(R.drawable.ico_media_quanxuan_nor);
                }
                selectAllLayout.setTag(isChecked);
                imageAdapter.setSelectAll(isChecked);
            }
        });
        //分享按钮
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's own selection list, read at the moment of the tap.
                List<AlbumBean> selectData = imageAdapter.getSelectData();
                LogUtils.i(selectData.size());
                if (selectData.isEmpty()) {
                    showToast(getText(R.string.albumlibrary_please_select_the_file));
                } else {
                    List<File> fileList = new ArrayList<>();
                    for (AlbumBean bean : selectData) {
                        fileList.add(bean.getFile());
                    }
                    // Only the File objects are passed on for sharing.
                    ShareUtils.shareMultipleImage(getContext(), fileList);
                }
            }
        });
        //删除按钮
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declared final so the dialog callback can use it. It is the adapter's live list,
                // read when the user confirms.
                final List<AlbumBean> selectData = imageAdapter.getSelectData();
                if (selectData.isEmpty()) {
                    showToast(getText(R.string.albumlibrary_please_select_the_file));
                } else {
                    //删除多项对话框
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage(getString(R.string.albumlibrary_delete_all_alert));
                    builder.setNegativeButton(getString(R.string.albumlibrary_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton(getString(R.string.albumlibrary_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Each selected bean leaves imageData, which is also the adapter's
                            // list, and its file is deleted from disk.
                            for (AlbumBean bean : selectData) {
                                imageData.remove(bean);
                                bean.getFile().delete();
                                imageAdapter.notifyDataSetChanged();
                            }
                            // Empties the selection, then asks the host activity to leave edit
                            // mode.
                            imageAdapter.clearSelectData();
                            if (photoActivity) {
                                ((MediaPhotoActivity) getActivity()).cancelEdit();
                            } else {
                                ((MediaActivity) getActivity()).cancelEdit();
                            }
                        }
                    });
                    builder.show();
                }
            }
        });
    }

    /**
     * Everything is skipped while the adapter is null, before initView has run. Turning edit mode
     * off also resets the select-all icon and tag, so the next select-all click selects
     * everything.
     */
    public void setEdit(boolean isEdit) {
        if (imageAdapter != null) {
            if (isEdit) {
                //开启编辑模式后不允许下拉刷新
                refreshLayout.setEnabled(false);
            } else {
                //关闭编辑模式后允许下拉刷新
                refreshLayout.setEnabled(true);
                selectAllIv.setImageResource(R.drawable.ico_media_quanxuan_nor);
                selectAllLayout.setTag(false);
            }
            imageAdapter.setEdit(isEdit);
        }
        if (imageAdapter != null) {
            // Needed because ImageAdapter.setEdit only changes flags. The redraw shows or hides
            // the check boxes and clears the dark overlays.
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Must be called before onViewCreated, because initView uses this flag to cast the host
     * activity.
     */
    public void setPhotoActivity(boolean photoActivity) {
        this.photoActivity = photoActivity;
    }
}
