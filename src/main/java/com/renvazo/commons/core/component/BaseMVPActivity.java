package com.renvazo.commons.core.component;

/** A {@link BaseActivity} whose work sits in a presenter; its delegate comes from the MVP factory. */
public abstract class BaseMVPActivity extends BaseActivity {
}
