package functions;

/** kotlin.jvm.functions.Function2 under another name. */
public interface Function2 extends kotlin.jvm.functions.Function2<Object, Object, Object> {
}
