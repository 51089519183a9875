/*
 * Keeps a doubly linked list of values with head, tail and a size count. All three are public so
 * subclasses can edit them directly. add appends at the tail; unlink removes a node from any
 * position and rewires its neighbours, keeping head, tail and size in step.
 */
package collections;

public class LinkedQueue {

    public static final class Node {

        /**
         * 下一个节点
         */
        public Node next = null;

        /**
         * 上一个节点
         */
        public Node prev = null;

        public Object value;

        public Node(Object value) {
            this.value = value;
        }
    }

    public Node head = null;

    public Node tail = null;

    public int size = 0;

    /**
     * Appends at the tail. When size is 0 the new node becomes both head and tail.
     */
    public final void add(Object node) {
        final Node tail = this.tail;

        Node newNode = new Node(node);
        int s = size;

        if (s == 0) {
            head = newNode;
            this.tail = newNode;
        } else {
            newNode.prev = tail;
            tail.next = newNode;
            this.tail = newNode;
        }

        ++s;
        size = s;
    }

    /**
     * Returns the removed value, or null when size is 0. The node must belong to this list, since
     * its links are followed without a check.
     */
    public final Object unlink(Node node) {
        final int s = size;
        if (s == 0) {
            return null;
        }

        final Object obj = node.value;
        //对链表中不同位置的node的操作
        if (node == head) {            //移除头部结点
            Node next = head.next;     //暂存后置结点
            head = next;               //头部结点指向第二个
            if (next == null) {        //长度为1的队列
                tail = null;
            } else {
                next.prev = null;
            }
        } else if (node == tail) {     //移除尾部
            // Here the node is the tail but not the head, so the list has at least two nodes and
            // tail.prev is not null.
            tail = tail.prev;          //尾部结点前移
            tail.next = null;
        } else {                       //移除中间
            Node prev = node.prev;     //暂存前置结点
            prev.next = node.next;     //前置结点移除当前结点
            node.next.prev = prev;
        }

        size = s - 1;
        return obj;
    }

    @Override
    public final String toString() {
        // The capacity of size * 6 is only a starting guess; the output looks like "[a, b]".
        StringBuffer buffer = new StringBuffer(size * 6);
        buffer.append("[");
        Node node = head;
        if (node != null) {
            buffer.append(node.value);
            node = node.next;
        }
        for (; node != null; node = node.next) {
            buffer.append(", ");
            buffer.append(node.value);
        }
        buffer.append("]");
        return buffer.toString();
    }

    public final boolean isEmpty() {
        return size == 0;
    }

    public final Object removeLast() {
        return unlink(tail);
    }
}
