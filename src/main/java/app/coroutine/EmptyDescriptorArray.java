package app.coroutine;

import s4.u_2;
import v4.d_2;

public final class EmptyDescriptorArray {
    public static final d_2<u_2>[] EMPTY_CHILD_SERIALIZERS = new d_2[0];
}
