/*
 * Methods that cast mState or mDelegate assume the constructor that stored those types; a
 * mismatched call throws ClassCastException. With the no-argument constructor, contains, tokenFor
 * and both remove overloads synchronize on mState around a LinkedHashMap of tokens. With the
 * EditText constructor, loadFromAttributes feeds setEmojiEnabled, and the wrap methods avoid
 * wrapping twice. With the owner and listener constructor, d detaches that listener.
 */
package emoji

import android.content.res.TypedArray
import android.text.method.KeyListener
import android.text.method.NumberKeyListener
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.EditText
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * Holds two objects whose roles depend on the constructor used: emoji support for an EditText,
 * a lock-guarded map of tokens keyed by work id, or a listener to detach from its owner.
 */
class EmojiEditTextHelper : a5.d {
    val mState: Any
    val mDelegate: Any

    constructor(owner: f4.k_2, listener: a5.j_2) {
        mState = owner
        mDelegate = listener
    }

    constructor(target: ub.b_2, state: Any) {
        mDelegate = target
        mState = state
    }

    /**
     * A fresh Any serves as the monitor for every map method, so the lock is private to this
     * instance.
     */
    constructor() {
        mState = Any()
        // Insertion order is kept, so remove(workSpecId) returns tokens in the order they were
        // added.
        mDelegate = LinkedHashMap<f2.l_2, x1.t>()
    }

    constructor(editText: EditText) {
        mDelegate = editText
        mState = s0.a_2(editText)
    }

    fun contains(id: f2.l_2): Boolean {
        return synchronized(mState) {
            (mDelegate as MutableMap<f2.l_2, x1.t>).containsKey(id)
        }
    }

    // Ensure keyListener wrapping does not occur if it has already happened
    fun wrapKeyListener(keyListener: KeyListener?): KeyListener? {
        // Only non-null listeners that are neither a NumberKeyListener nor already an s0.e_2 get
        // wrapped; e.g. a TextKeyListener comes back wrapped and a DigitsKeyListener unchanged.
        val result: KeyListener?
        if (keyListener is NumberKeyListener || keyListener is s0.e_2) {
            result = keyListener
        } else {
            result = if (keyListener == null) {
                null
            } else if (keyListener is NumberKeyListener) {
                keyListener
            } else {
                s0.e_2(keyListener)
            }
        }
        return result
    }

    fun loadFromAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val array: TypedArray = (mDelegate as EditText).context.obtainStyledAttributes(attrs, da.w_2.r, defStyleAttr, 0)
        val enabled: Boolean
        try {
            // emoji support stays on unless the attribute turns it off
            enabled = if (array.hasValue(14)) array.getBoolean(14, true) else true
        } finally {
            // The value is copied out before recycling, since a recycled TypedArray must not be
            // read.
            array.recycle()
        }
        setEmojiEnabled(enabled)
    }

    /**
     * Removes the listener given to the (owner, listener) constructor from the owner's b; the
     * source argument is not used.
     */
    override fun d(source: a5.i_2) {
        (mState as f4.k_2).b.remove(mDelegate as a5.j_2)
    }

    fun wrapInputConnection(inputConnection: InputConnection?, outAttrs: EditorInfo?): InputConnection? {
        val result: InputConnection?
        result = if (inputConnection == null) {
            null
        } else if (inputConnection is s0.c_2) {
            inputConnection
        } else {
            s0.c_2((mState as s0.a_2).a.a, inputConnection, outAttrs)
        }
        return result
    }

    /**
     * E.g. keys whose a is w1, w2, w1 return the two w1 tokens in insertion order and leave the w2
     * entry.
     */
    fun remove(workSpecId: String): List<x1.t> {
        synchronized(mState) {
            val tokens = mDelegate as MutableMap<f2.l_2, x1.t>
            val removed = LinkedHashMap<f2.l_2, x1.t>()
            // Matches are gathered first and removed afterwards, because removing from tokens
            // while iterating it would throw ConcurrentModificationException.
            for ((key, value) in tokens) {
                if (key.a == workSpecId) {
                    removed[key] = value
                }
            }
            for (key in removed.keys) {
                tokens.remove(key)
            }
            return removed.values.toList()
        }
    }

    fun remove(id: f2.l_2): x1.t? {
        return synchronized(mState) {
            (mDelegate as MutableMap<f2.l_2, x1.t>).remove(id)
        }
    }

    /**
     * Enables or disables emoji rendering. A previously registered init callback is unregistered
     * first; when enabling, the current load state is applied to the text.
     *
     * @param enabled if emoji rendering is enabled
     */
    fun setEmojiEnabled(enabled: Boolean) {
        val b = (mState as s0.a_2).a.b
        // A call that matches the current flag does nothing at all.
        if (b.l != enabled) {
            if (b.k != null) {
                val emojiCompat = androidx.emoji2.text.f_2.a()
                val initCallback = b.k
                b7.a_2.q(initCallback, "initCallback cannot be null")
                val lock: ReentrantReadWriteLock = emojiCompat.a
                // The write lock is released in the finally even if the removal throws.
                lock.writeLock().lock()
                try {
                    emojiCompat.b.remove(initCallback)
                } finally {
                    lock.writeLock().unlock()
                }
            }
            b.l = enabled
            if (enabled) {
                s0.g_2.a(
                    b.c,
                    androidx.emoji2.text.f_2.a().b()
                )
            }
        }
    }

    /**
     * Get-or-create under the lock: the first call for an id stores a new x1.t and later calls
     * return that same instance, so concurrent callers cannot get two tokens for one id.
     */
    fun tokenFor(id: f2.l_2): x1.t {
        synchronized(mState) {
            val tokens = mDelegate as MutableMap<f2.l_2, x1.t>
            var token = tokens[id]
            if (token == null) {
                token = x1.t(id)
                tokens[id] = token
            }
            return token
        }
    }
}
