package n.a.b.view.load;

/**
 * View of the feedback step of the reviews prompt, which can also close the prompt.
 */
public interface ReviewStep2View extends LoadView {

    /**
     * Closes the whole reviews prompt, not only this step.
     */
    void close();

}
