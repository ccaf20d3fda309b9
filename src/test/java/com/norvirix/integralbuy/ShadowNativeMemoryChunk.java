package com.norvirix.integralbuy;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Plays the part of Fresco's native library (libmemchunk, Android-only) on the JVM: the memory
 * chunks that hold downloaded images live in Java arrays, so Fresco can fetch and show images.
 */
@Implements(NativeMemoryChunk.class)
public class ShadowNativeMemoryChunk {
    private static final Map<Long, byte[]> MEMORY = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(1);

    @Implementation
    protected static void __staticInitializer__() {
        // Nothing to load.
    }

    @Implementation
    protected static long nativeAllocate(int size) {
        long ptr = NEXT.getAndAdd(1L << 32);
        MEMORY.put(ptr, new byte[size]);
        return ptr;
    }

    @Implementation
    protected static void nativeFree(long ptr) {
        MEMORY.remove(ptr);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long ptr, byte[] dst, int offset, int count) {
        System.arraycopy(block(ptr), offset(ptr), dst, offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long ptr, byte[] src, int offset, int count) {
        System.arraycopy(src, offset, block(ptr), offset(ptr), count);
    }

    @Implementation
    protected static void nativeMemcpy(long dst, long src, int count) {
        System.arraycopy(block(src), offset(src), block(dst), offset(dst), count);
    }

    @Implementation
    protected static byte nativeReadByte(long ptr) {
        return block(ptr)[offset(ptr)];
    }

    // A pointer is its block's base (high bits) plus an offset into it (low 32 bits).
    private static byte[] block(long ptr) {
        return MEMORY.get(ptr & ~0xFFFFFFFFL | 1L);
    }

    private static int offset(long ptr) {
        return (int) ((ptr & 0xFFFFFFFFL) - 1);
    }
}
