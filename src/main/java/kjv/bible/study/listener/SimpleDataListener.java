/*
 * Empty implementation of AbsManager's OnDataListener, which declares no methods.
 */
package kjv.bible.study.listener;

import kjv.bible.study.manager.AbsManager;

public class SimpleDataListener implements AbsManager.OnDataListener {
}
