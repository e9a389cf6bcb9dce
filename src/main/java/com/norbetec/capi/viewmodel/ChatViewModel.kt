/*
 * A ViewModel holding one private MutableLiveData whose value type is Any.
 */
package com.norbetec.capi.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ChatViewModel : ViewModel() {
    private val liveData =
        MutableLiveData<Any>()

}
