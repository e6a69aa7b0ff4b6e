package viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import photosync.ble.BleDevice

/**
 * The home screen's device grid: the my-PC tile first (the registered PC reached through SignalR,
 * else the one a BLE scan found at its address), then the devices a BLE scan read as connectable.
 * deviceList holds the very list that the grid's adapter shows; every change is made on the main
 * thread and then posted to it. The selection flags live in stateStore, so they survive a
 * recreated screen.
 */
class ValidDeviceViewModel(val stateStore: SavedStateHandle) : ViewModel() {
    val isSelected: LiveData<Boolean> = stateStore.getLiveData("isSelected", false)
    val myPcSelected: LiveData<Boolean> = stateStore.getLiveData("mypc_selected", false)

    val validDevices = MutableLiveData(ArrayList<BleDevice>())
    val deviceList = MutableLiveData(ArrayList<BleDevice>())

    private var myPc: BleDevice? = null
    private var myPcBleDevice: BleDevice? = null

    /** Sets the my-PC tile; a later call replaces it. */
    fun addDevice(device: BleDevice) = update { myPc = device }

    fun updateMyPcBleDevice(device: BleDevice) = update { myPcBleDevice = device }

    fun addValidDevice(device: BleDevice) = update { validDevices.value!!.add(device) }

    /** Replaces the entry with the same address. */
    fun updateValidDevice(device: BleDevice) = update {
        val devices = validDevices.value!!
        val index = devices.indexOfFirst { it.address == device.address }
        if (index >= 0) devices[index] = device
    }

    /** Drops what the last scan found; the my-PC tile stays. */
    fun clearValidDevices(context: Context) = update {
        validDevices.value!!.clear()
        myPcBleDevice = null
    }

    fun removeMyPc() = update { myPc = null }

    private fun update(change: () -> Unit) {
        viewModelScope.launch {
            change()
            val shown = deviceList.value!!
            shown.clear()
            (myPc ?: myPcBleDevice)?.let { shown.add(it) }
            shown.addAll(validDevices.value!!)
            deviceList.value = shown
        }
    }
}
