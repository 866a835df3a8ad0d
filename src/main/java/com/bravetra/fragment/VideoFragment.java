/*
 * Lists video files from the host activity's save folder, newest first, in a pull-to-refresh list,
 * and lets the user select, share or delete them through an edit bar that belongs to the host. The
 * host is either MediaVideoActivity or MediaActivity, and videoActivity decides which one
 * getActivity is cast to, so setVideoActivity must be called before the view is created. A refresh
 * runs loadFile on a new thread, which hands its list to myHandler; handleMessage then replaces
 * videoData and feeds the adapter. setEdit switches between browsing and selection mode, and the
 * share and delete actions work on the adapter's selected rows.
 */
package com.bravetra.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravetra.R;
import com.bravetra.activity.MediaActivity;
import com.bravetra.activity.MediaVideoActivity;
import com.bravetra.adapter.VideoAdapter;
import com.bravetra.entity.AlbumBean;
import com.bravetra.listener.OnRefreshListener;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ObjectUtils;
import com.bravetra.utils.ShareUtils;
import com.bravetra.view.RefreshLayout;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 视频
 */
public class VideoFragment extends XsBaseFragment {

    private RefreshLayout refreshLayout;
    private RecyclerView contentRv;
    private ViewGroup albumEditLayout;
    private LinearLayout selectAllLayout;
    private ImageView selectAllIv;
    private LinearLayout shareLayout;
    private LinearLayout deleteLayout;
    /**
     * Folder scanned by loadFile, read from the host activity in onViewCreated; the first refresh
     * must come after it is set.
     */
    private String savePath;

    /**
     * Current rows: each finished load replaces the whole list, and the delete action shrinks it
     * in place.
     */
    private List<AlbumBean> videoData = new ArrayList<>();
    private VideoAdapter adapter;
    /**
     * Picks the class getActivity is cast to: false means MediaActivity, true means
     * MediaVideoActivity.
     */
    private boolean videoActivity = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setListener();
        // The cast must match the real host activity, otherwise it throws ClassCastException.
        if (videoActivity){
            savePath = ((MediaVideoActivity) getActivity()).getSavePath();
        }else {
            savePath = ((MediaActivity) getActivity()).getSavePath();
        }
        // Shows the refresh indicator; only handleMessage clears it, when LOAD_DATA_COMPLETE
        // arrives.
        refreshLayout.setRefreshing(true);
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        contentRv = view.findViewById(R.id.content_rv);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        contentRv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new VideoAdapter(getContext());
        contentRv.setAdapter(adapter);
        // The edit bar belongs to the host activity, so its buttons are looked up inside that
        // layout rather than in this fragment's view.
        if (videoActivity){
            albumEditLayout = ((MediaVideoActivity) getActivity()).getAlbumEditLayout();
        }else {
            albumEditLayout = ((MediaActivity) getActivity()).getAlbumEditLayout();
        }
        selectAllLayout = albumEditLayout.findViewById(R.id.select_all_layout);
        // The tag holds the select-all state as a Boolean; the select-all click unboxes it, so it
        // must be set before any click.
        selectAllLayout.setTag(false);
        selectAllIv = albumEditLayout.findViewById(R.id.select_all_iv);
        shareLayout = albumEditLayout.findViewById(R.id.share_layout);
        deleteLayout = albumEditLayout.findViewById(R.id.delete_layout);
    }

    /**
     * 设置监听
     */
    public void setListener() {
        //下拉刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFile();
            }
        });
        //全选
        selectAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored state: a tag of false gives true, so the first click selects
                // every row and shows the pressed icon.
                boolean selectAll = !(boolean) selectAllLayout.getTag();
                if (selectAll) {
                    selectAllIv.setImageResource(R.drawable.ico_media_quanxuan_down);
                } else {
                    selectAllIv.setImageResource(R.drawable.ico_media_quanxuan_nor);
                }
                selectAllLayout.setTag(selectAll);
                adapter.setSelectAll(selectAll);
            }
        });
        //分享
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<AlbumBean> selectData = adapter.getSelectData();
                LogUtils.i(selectData.size());
                if (selectData.isEmpty()) {
                    showToast(getText(R.string.albumlibrary_please_select_the_file));
                    return;
                }
                // Collects the File of each selected row so that all of them go out in a single
                // multi-file share.
                List<File> list = new ArrayList<>();
                for (AlbumBean bean : selectData) {
                    list.add(bean.getFile());
                }
                ShareUtils.shareMultipleVideo(getContext(), list);
            }
        });
        //删除
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<AlbumBean> selectData = adapter.getSelectData();
                LogUtils.i(selectData.size());
                // With nothing selected, a hint is shown and no dialog opens.
                if (selectData.isEmpty()) {
                    showToast(getText(R.string.albumlibrary_please_select_the_file));
                    return;
                }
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
                        // Each selected row is removed from videoData and its file is deleted from
                        // disk; the row is dropped whether or not File.delete succeeds.
                        for (AlbumBean bean : selectData) {
                            videoData.remove(bean);
                            bean.getFile().delete();
                            adapter.notifyDataSetChanged();
                        }
                        // Clears the selection and tells the host to leave edit mode.
                        adapter.clearSelectData();
                        if (videoActivity) {
                            ((MediaVideoActivity) getActivity()).cancelEdit();
                        } else {
                            ((MediaActivity) getActivity()).cancelEdit();
                        }
                    }
                });
                builder.show();
            }
        });

    }

    /**
     * Message code that handleMessage matches to recognise a finished load.
     */
    private static final int LOAD_DATA_COMPLETE = 2017;
    /**
     * Takes the list built on the loader thread and applies it on this handler's thread, so the
     * refresh layout and adapter are not touched from the background thread.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_DATA_COMPLETE:
                    refreshLayout.setRefreshing(false);
                    // msg.obj is the list built by loadFile; videoData now refers to that new
                    // list.
                    videoData = (List) msg.obj;
                    adapter.setNewData(videoData);
                    break;
            }
        }
    };

    /**
     * 加载文件
     */
    private void loadFile() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                List<AlbumBean> list = new ArrayList<>();
                // listFiles gives null if savePath is not a directory or cannot be read.
                File[] fileArr = new File(savePath).listFiles();
                if (!ObjectUtils.isEmpty(fileArr)) {
                    //按时间降序排序
                    Arrays.sort(fileArr, new Comparator<File>() {
                        public int compare(File file1, File file2) {
                            // Newer files come first: if file1 was modified 5000 ms after file2,
                            // diff is 5000 and -1 puts file1 ahead.
                            long diff = file1.lastModified() - file2.lastModified();
                            if (diff > 0)
                                return -1;
                            else if (diff == 0)
                                return 0;
                            else
                                return 1;
                        }
                    });
                    for (File file : fileArr) {
                        if (!file.isDirectory()) {
                            // The name is trimmed and lower-cased so the extension test ignores
                            // case, e.g. CLIP.MP4 matches .mp4.
                            String fileName = file.getName().trim().toLowerCase();
                            // Only these four extensions are listed; other files and all
                            // subfolders are ignored and left on disk.
                            if (fileName.endsWith(".mp4") || fileName.endsWith(".avi")
                                    || fileName.endsWith(".h264") ||
                                    fileName.endsWith(".mov")) {
                                //判断文件是否为空，空文件直接删除
                                if (file.length() > 0) {
                                    // Only files with content become rows; zero-length video files
                                    // go to the else branch and are deleted from disk.
                                    AlbumBean bean = new AlbumBean();
                                    bean.setName(file.getName());
                                    bean.setSizeStr(getFileSize(file.length()));
                                    // The date text is the last-modified time in the device's
                                    // locale format.
                                    bean.setCreateData(new Date(file.lastModified()).toLocaleString());
                                    bean.setFile(file);
                                    list.add(bean);
                                } else {
                                    file.delete();
                                }
                            }
                        }
                    }
                }
                // Posted even when the list is empty, so an empty folder still stops the refresh
                // indicator and clears the list.
                Message message = new Message();
                message.what = LOAD_DATA_COMPLETE;
                message.obj = list;
                myHandler.sendMessage(message);
            }
        }.start();
    }

    /**
     * 设置是否编辑处理
     */
    public void setEdit(boolean isEdit) {
        // Does nothing until initView has created the adapter and looked up the views.
        if (adapter != null) {
            if (isEdit) {
                // Pull-to-refresh is off during selection; leaving edit mode turns it back on and
                // resets the select-all icon and tag to the unselected state.
                refreshLayout.setEnabled(false);
            } else {
                refreshLayout.setEnabled(true);
                selectAllIv.setImageResource(R.drawable.ico_media_quanxuan_nor);
                selectAllLayout.setTag(false);
            }
            adapter.setEdit(isEdit);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 根据字节长度转换为KB MB GB
     *
     * @param fileByteLen 字节长度
     */
    public static String getFileSize(long fileByteLen) {
        String fileSizeStr = "";
        // The pattern always prints two decimals: 1536 bytes is below 1048576, so 1536/1024 = 1.5
        // gives "1.50KB", and 500 bytes gives "500.00B".
        DecimalFormat df = new DecimalFormat("#.00");
        // Zero returns early because "#.00" would format it as ".00B".
        if (fileByteLen == 0) {
            return "0B";
        } else if (fileByteLen < 1024) {
            fileSizeStr = df.format((double) fileByteLen) + "B";
        } else if (fileByteLen < 1048576) {
            fileSizeStr = df.format((double) fileByteLen / 1024) + "KB";
        } else if (fileByteLen < 1073741824) {
            fileSizeStr = df.format((double) fileByteLen / 1048576) + "MB";
        } else {
            // Sizes of 1073741824 bytes (1024^3) and above are shown in GB, e.g. 2147483648
            // becomes "2.00GB".
            fileSizeStr = df.format((double) fileByteLen / 1073741824) + "GB";
        }
        return fileSizeStr;
    }

    /**
     * Must be called before the view is created, because onViewCreated and initView read this flag
     * to pick the host activity.
     */
    public void setVideoActivity(boolean videoActivity) {
        this.videoActivity = videoActivity;
    }
}
