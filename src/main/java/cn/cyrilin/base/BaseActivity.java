package cn.cyrilin.base;

/**
 * The base screen under the name of the version before com.renvazo: the search, skin, review and
 * share screens of that version extend it. Everything it gives them (EventBus registration, skin and
 * status bar, back/title wiring, {@code isShouldHideInput}, the floating view) comes from the
 * current base screen.
 */
public class BaseActivity extends com.renvazo.base.activity.BaseActivity {
}
