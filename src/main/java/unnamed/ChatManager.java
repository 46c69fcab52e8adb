/*
 * refresh posts a new, empty RefreshEvent on the default EventBus; each subscriber decides what
 * refreshing means for it.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

public class ChatManager {

    public static class RefreshEvent {
    }

    private static final ChatManager INSTANCE = new ChatManager();

    public static ChatManager getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        EventBus.getDefault().post(new RefreshEvent());
    }
}
