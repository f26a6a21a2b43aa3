package app.channel2;

import app.continuations.Continuation;

public final class FirstStageContinuation extends Continuation {
    public int index;
    public final EpollWaitBlock outer;
    public EpollWaitBlock owner;
    public Object result;
    public int label;

    public FirstStageContinuation(EpollWaitBlock outer, Continuation continuation) {
        super(continuation);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumed call, so awaitBlock continues from its saved label instead
        // of starting anew.
        this.label |= Integer.MIN_VALUE;
        return EpollWaitBlock.awaitBlock(this.outer, null, 0, null, this);
    }
}
