/*
 * A Cancellable that holds an OnBackPressedDispatcher as its receiver, and whose cancel() re-runs
 * updateEnabledCallbacks on it. equals, hashCode and toString describe it as a reference to that
 * method. cachedReference holds the object that toString uses and is set to this object on first
 * use. Because it is transient, the cache starts empty again after deserialization.
 */
package androidx.activity;

import java.io.Serializable;

import callback.Cancellable;
import runtime.ClassReflection;
import runtime.LambdaReflection;
import runtime.ObjectsUtil;
import runtime.ReflectionTarget;

public final class UpdateEnabledCallbacksReference implements Cancellable, Serializable {
    public transient UpdateEnabledCallbacksReference cachedReference;
    public final int kind;
    public final Object receiver;
    public final boolean isLambda;
    public final int flags;

    /**
     * Both kinds run the same code in cancel(), so kind changes nothing there. This constructor
     * always leaves isLambda false and flags zero.
     */
    public UpdateEnabledCallbacksReference(int kind, Object receiver) {
        this.kind = kind;
        this.receiver = receiver;
        this.isLambda = false;
        this.flags = 0;
    }

    @Override
    public final Object cancel() {
        switch (this.kind) {
            case 0:
                ((OnBackPressedDispatcher) this.receiver).updateEnabledCallbacks();
                return kotlin.Unit.INSTANCE;
            default:
                ((OnBackPressedDispatcher) this.receiver).updateEnabledCallbacks();
                return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * Since isLambda is always false from the only constructor, this returns a ClassReflection for
     * OnBackPressedDispatcher.
     */
    public final ReflectionTarget getTarget() {
        if (isLambda) {
            return new LambdaReflection();
        }
        return new ClassReflection(OnBackPressedDispatcher.class);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof UpdateEnabledCallbacksReference) {
            final UpdateEnabledCallbacksReference other = (UpdateEnabledCallbacksReference) obj;
            // Two instances match when their flags agree, their receivers are equal and their
            // reflection targets are equal; kind is not compared.
            if (this.flags == other.flags && ObjectsUtil.equals(receiver, other.receiver) && getTarget().equals(other.getTarget())) {
                return true;
            }
        } else if (obj instanceof UpdateEnabledCallbacksReference) {
            UpdateEnabledCallbacksReference cachedReference = this.cachedReference;
            if (cachedReference == null) {
                this.cachedReference = this;
                cachedReference = this;
            }
            return obj.equals(cachedReference);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash depends only on getTarget(), not on the receiver or on kind, so equal objects
        // always get equal hashes.
        return ((getTarget().hashCode() * 31) + 986734966) * 31 + 1065238079;
    }

    @Override
    public final String toString() {
        UpdateEnabledCallbacksReference cachedReference = this.cachedReference;
        if (cachedReference == null) {
            this.cachedReference = this;
            cachedReference = this;
        }
        if (cachedReference != this) {
            return cachedReference.toString();
        }
        return "function ".concat("updateEnabledCallbacks").concat(" (Kotlin reflection is not available)");
    }
}
