package com.ixvivio.viewmodel

import androidx.lifecycle.MutableLiveData

import com.ixvivio.viewmodel.base.BaseViewModel

import app.data.repository.InstallAppRepository

/**
 * The repository is a plain parameter, so only initializers can see it.
 */
public class InstallAppViewModel constructor(installAppRepository: InstallAppRepository): BaseViewModel() {
    init {
        // The live data is created but never kept.
        MutableLiveData<Any>()
    }
}
