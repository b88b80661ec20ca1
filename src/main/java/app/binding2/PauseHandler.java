package app.binding2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Handler on the main thread that holds messages back while paused. On resume the held messages
 * are sent again in the order they came.
 */
public abstract class PauseHandler extends Handler {
    private final List<Message> messageQueueBuffer = new ArrayList<>();
    private boolean paused;

    public PauseHandler() {
        super(Looper.getMainLooper());
    }

    public final void pause() {
        paused = true;
    }

    public final void resume() {
        paused = false;
        while (messageQueueBuffer.size() > 0) {
            Message msg = messageQueueBuffer.remove(0);
            sendMessage(msg);
        }
    }

    /**
     * While paused, a message is kept only when storeMessage returns true; otherwise it is dropped.
     */
    @Override
    public final void handleMessage(Message msg) {
        if (paused) {
            if (storeMessage(msg)) {
                Message msgCopy = new Message();
                msgCopy.copyFrom(msg);
                messageQueueBuffer.add(msgCopy);
            }
        } else {
            processMessage(msg);
        }
    }

    protected abstract boolean storeMessage(Message msg);

    protected abstract void processMessage(Message msg);
}
