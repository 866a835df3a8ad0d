package melratro.vison.com.gps.application;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valdelix.baselibrary.base.BaseApplication;
import com.valdelix.baselibrary.connect.UDPService;
import com.valdelix.baselibrary.listeners.AnalysisListener;
import com.valdelix.baselibrary.model.SwitchType;

/**
 * The app: the drone link of BaseApplication, and what the drone sends handed to the
 * AnalysisListener that the flight screen registers.
 */
public class MyApplication extends BaseApplication {

    private static MyApplication instance;
    private AnalysisListener analysisListener;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        udpService.setCallBackHandler(new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == UDPService.UDP_RECEIVE_DATA) {
                    analysis((byte[]) msg.obj);
                }
                return true;
            }
        }));
    }

    public void setAnalysisListener(AnalysisListener analysisListener) {
        this.analysisListener = analysisListener;
    }

    /**
     * A datagram from the drone starts with a SwitchType notify code, two bytes big-endian; only
     * the remote photo and record codes are handed on.
     */
    private void analysis(byte[] data) {
        if (data.length < 2 || analysisListener == null) {
            return;
        }
        int type = ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);
        switch (type) {
            case SwitchType.NOTIFY_REMOTE_PHOTO:
            case SwitchType.NOTIFY_REMOTE_RECORD:
            case SwitchType.NOTIFY_REMOTE_RECORD_START:
            case SwitchType.NOTIFY_REMOTE_RECORD_STOP:
                analysisListener.data(type, data);
                break;
        }
    }
}
