/*
 * A task that, when run, invokes its stored action block with the task itself as the argument.
 */
package unnamed;

public final class ActionTask extends AbstractTask {
    public final ActionBlock action;

    @Override
    public final void run() {
        this.action.invoke(this);
    }

    public ActionTask(ActionBlock block) {
        super(true);
        this.action = block;
    }
}
