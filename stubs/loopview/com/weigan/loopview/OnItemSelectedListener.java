// Stand-in for the LoopView wheel picker (com.weigan.loopview), written for this project: no registry serves it.
package com.weigan.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
