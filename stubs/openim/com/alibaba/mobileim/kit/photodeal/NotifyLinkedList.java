// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.kit.photodeal;

import java.util.LinkedList;

/** The photo editor's list of edit actions; tells its listener when one is added or taken off. */
public class NotifyLinkedList<E> extends LinkedList<E> {

    public interface LinkedListOperateListner {
        void notifyAdd();

        void notifyremove();
    }

    private LinkedListOperateListner mListener;

    public void setListener(LinkedListOperateListner listener) {
        mListener = listener;
    }

    @Override
    public boolean add(E e) {
        boolean added = super.add(e);
        if (mListener != null) {
            mListener.notifyAdd();
        }
        return added;
    }

    @Override
    public E removeLast() {
        E e = super.removeLast();
        if (mListener != null) {
            mListener.notifyremove();
        }
        return e;
    }

    @Override
    public void clear() {
        super.clear();
        if (mListener != null) {
            mListener.notifyremove();
        }
    }
}
