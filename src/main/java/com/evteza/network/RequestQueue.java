/*
 * Implements a fixed ring of 5 slots with synchronized enqueue and dequeue. head == tail means
 * empty. For example, after enqueuing A and B, head is 0 and tail is 2. One dequeue returns A and
 * moves head to 1. An index of 4 wraps to (4 + 1) % 5 = 0.
 */
package com.evteza.network;

/**
 * 请求的环形队列, 5个位置, tail + 1 == head 时为满
 */
final class RequestQueue {

    private Object[] items = new Object[5];

    int head = 0;

    int tail = 0;

    synchronized void enqueue(Object item) {
        items[tail] = item;
        tail = (tail + 1) % items.length;
    }

    /**
     * 取出队首, 队列为空时返回null
     * 
     * @return Object
     */
    synchronized Object dequeue() {
        if (head == tail) {
            return null;
        }
        Object item = items[head];
        // Clearing the slot drops the queue's reference to the taken item.
        items[head] = null;
        head = (head + 1) % items.length;
        return item;
    }
}
