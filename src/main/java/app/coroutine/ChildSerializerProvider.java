package app.coroutine;

import s4.u_2;
import v4.d_2;

public abstract class ChildSerializerProvider<F> {
    public abstract d_2<u_2>[] getChildSerializers(F self);
    public abstract boolean accepts(F other);
}
