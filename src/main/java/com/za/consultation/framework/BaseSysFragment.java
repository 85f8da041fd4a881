package com.za.consultation.framework;

import com.trello.rxlifecycle3.components.support.RxFragment;

/**
 * 基类Fragment
 */
public abstract class BaseSysFragment extends RxFragment {

}
