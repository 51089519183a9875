/*
 * Adds push at the head, so pop, which unlinks the head, returns the most recent push first:
 * pushing 1 then 2 and popping gives 2.
 */
package collections;

/**
 * 链表栈
 */

public final class LinkedStack extends LinkedQueue {

    public final void push(Object node) {
        final Node first = head;

        Node newNode = new Node(node);
        int s = size;

        if (s == 0) {
            head = newNode;
            tail = newNode;
        } else {
            newNode.next = first;
            first.prev = newNode;
            head = newNode;
        }

        ++s;
        size = s;
    }

    public final Object pop() {
        return unlink(head);
    }
}
