/*
 * A Cancellable that holds an OnBackPressedDispatcher as its receiver, and whose cancel() re-runs
 * updateEnabledCallbacks on it. equals, hashCode and toString describe it as a reference to that
 * method. Field a caches the object that toString uses and is set to this object on first use.
 * Because a is transient, the cache starts empty again after deserialization.
 */
package androidx.activity;

import java.io.Serializable;

import callback.Cancellable;
import runtime.ClassReflection;
import runtime.LambdaReflection;
import runtime.ObjectsUtil;
import runtime.ReflectionFactory;
import runtime.ReflectionTarget;

public final class UpdateEnabledCallbacksReference implements Cancellable, Serializable {
    public transient UpdateEnabledCallbacksReference a;
    public final int e;
    public final Object b;
    public final boolean c;
    public final int d;

    /**
     * Both kinds run the same code in cancel(), so kind changes nothing there. This constructor
     * always leaves c false and d zero.
     */
    public UpdateEnabledCallbacksReference(int kind, Object receiver) {
        this.e = kind;
        this.b = receiver;
        this.c = false;
        this.d = 0;
    }

    @Override
    public final Object cancel() {
        switch (this.e) {
            case 0:
                ((OnBackPressedDispatcher) this.b).updateEnabledCallbacks();
                return kotlin.Unit.INSTANCE;
            default:
                ((OnBackPressedDispatcher) this.b).updateEnabledCallbacks();
                return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * Since c is always false from the only constructor, this returns a ClassReflection for
     * OnBackPressedDispatcher.
     */
    public final ReflectionTarget b() {
        if (c) {
            ReflectionFactory.factory.getClass();
            return new LambdaReflection();
        }
        ReflectionFactory.factory.getClass();
        return new ClassReflection(OnBackPressedDispatcher.class);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof UpdateEnabledCallbacksReference) {
            final UpdateEnabledCallbacksReference other = (UpdateEnabledCallbacksReference) obj;
            // Two instances match when their d values agree, their receivers are equal and their
            // reflection targets are equal; kind is not compared.
            if (this.d == other.d && ObjectsUtil.equals(b, other.b) && b().equals(other.b())) {
                return true;
            }
        } else if (obj instanceof UpdateEnabledCallbacksReference) {
            UpdateEnabledCallbacksReference cachedReference = this.a;
            if (cachedReference == null) {
                ReflectionFactory.factory.getClass();
                this.a = this;
                cachedReference = this;
            }
            return obj.equals(cachedReference);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        b();
        // The hash depends only on b(), not on the receiver or on kind, so equal objects always
        // get equal hashes.
        return ((b().hashCode() * 31) + 986734966) * 31 + 1065238079;
    }

    @Override
    public final String toString() {
        UpdateEnabledCallbacksReference cachedReference = this.a;
        if (cachedReference == null) {
            ReflectionFactory.factory.getClass();
            this.a = this;
            cachedReference = this;
        }
        if (cachedReference != this) {
            return cachedReference.toString();
        }
        return "function ".concat("updateEnabledCallbacks").concat(" (Kotlin reflection is not available)");
    }
}
