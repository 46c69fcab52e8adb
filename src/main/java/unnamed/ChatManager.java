package unnamed;

public class ChatManager {

    public static class RefreshEvent {
    }

    private static final ChatManager INSTANCE = new ChatManager();

    public static ChatManager getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        AppEventBus.getDefault().post(new RefreshEvent());
    }
}
