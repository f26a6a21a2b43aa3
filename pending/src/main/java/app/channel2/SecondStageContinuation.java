package app.channel2;

import app.continuations.Continuation;

public final class SecondStageContinuation extends Continuation {
    public final EpollWaitBlock outer;
    public EpollWaitBlock owner;
    public Object result;
    public long offset;
    public int label;

    public SecondStageContinuation(EpollWaitBlock outer, Continuation continuation) {
        super(continuation);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumed call, so awaitOffset continues from its saved label instead
        // of starting anew.
        this.label |= Integer.MIN_VALUE;
        return EpollWaitBlock.awaitOffset(this.outer, 0L, null, this);
    }
}
