package unnamed;

public class ThreadTask {

    private final Runnable task;

    public ThreadTask(Runnable task) {
        this.task = task;
    }

    public void start() {
        new Thread(task, "ThreadTask").start();
    }
}
