/*
 * Resumption object for PublishSteps.publish, accepting any Kotlin Continuation as the caller to
 * resume.
 */
package app.protocol;

public final class PublishStepContinuation extends q3.c_2 {
    public int label;
    public Object result;
    public final PublishSteps steps;

    public PublishStepContinuation(PublishSteps publishSteps, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.steps = publishSteps;
    }

    /**
     * Saves the value, sets label's top bit, and calls publish with null and this object.
     */
    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.steps.publish(null, this);
    }
}
