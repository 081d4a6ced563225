/*
 * Drives the fiscalization settings screen: it reads the stored fiscal config, asks the repository
 * for the device's form state, and reports each outcome to the fragment through one-shot Event
 * LiveData flags. checkStatus branches on the app status, reporting ReadOnly and Fiscalized
 * directly; for any other status it gets a token through checkDevice and maps the form response to
 * a single flag. checkPending runs one polling coroutine, controlled by the shared isRunning flag,
 * that ends after the form becomes Ready or the ViewModel is cleared. fetchConfig pulls the remote
 * config once a token is stored.
 */
package com.galmelor.posfiscal.ui.settings.fiscalization_device

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.beans.config.AppStatus
import com.galmelor.posfiscal.db.beans.config.FiscalConfig
import com.galmelor.posfiscal.models.events.FiscalPendingEvent
import com.galmelor.posfiscal.models.events.mode.EmergencyEvent
import com.galmelor.posfiscal.models.events.mode.FiscalizedEvent
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.repository.FormResponse
import com.galmelor.posfiscal.utils.repository.RepositoryUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class FiscalizationFragmentViewModel(private val app: POSFiscalApp) : ViewModel() {
    val isWaitingAcceptance: MutableLiveData<Event<Boolean>> =
        MutableLiveData<Event<Boolean>>()
    val isReady: MutableLiveData<Event<Boolean>> = MutableLiveData<Event<Boolean>>()
    val isForm: MutableLiveData<Event<Boolean>> = MutableLiveData<Event<Boolean>>()
    val isFiscalized: MutableLiveData<Event<Boolean>> = MutableLiveData<Event<Boolean>>()
    val isError: MutableLiveData<Event<Boolean>> = MutableLiveData<Event<Boolean>>()
    val isRejected: MutableLiveData<Event<Boolean>> = MutableLiveData<Event<Boolean>>()
    val isReadOnly: MutableLiveData<Event<Boolean>> = MutableLiveData<Event<Boolean>>()
    val whiteListError: MutableLiveData<Event<Boolean>> = MutableLiveData<Event<Boolean>>()
    val isConfigFetched: MutableLiveData<Event<Boolean>> = MutableLiveData<Event<Boolean>>()

    /**
     * Pause between polling passes, in milliseconds (10 seconds).
     */
    private val checkTimeout: Long = 10000

    /**
     * Holds the only polling coroutine. isRunning is the loop condition, so clearing it ends the
     * loop only after the current delay finishes.
     */
    private var job: Job? = null
    private var isRunning = false


    // Returns the stored token, or refreshes the status and reads the token again
    private suspend fun checkDevice(fiscalConfig: FiscalConfig): String? {
        // A refresh happens only when no token is stored. If the token is still null afterwards,
        // checkStatus reports it as an error.
        if (fiscalConfig.token != null) return fiscalConfig.token
        RepositoryUtils.checkStatus(app)
        return app.dbRepository.getFiscalConfig().token
    }


    // Polls the form state every checkTimeout ms while isRunning is set
    fun checkPending() {
        isRunning = true
        // Cancelling the previous job first means repeated calls never leave two loops polling at
        // once.
        job?.cancel()
        job = viewModelScope.launch {
            while (isRunning) {
                val fiscalConfig = app.dbRepository.getFiscalConfig()
                val token = fiscalConfig.token
                // With no token yet, the pass does nothing and waits, and polling continues.
                if (token != null) {
                    val formResponse =
                        RepositoryUtils.checkForm(
                            token,
                            app.dbRepository
                        )
                    when (formResponse) {
                        is FormResponse.Ready -> {
                            isReady.value = Event(true)
                            // The loop still runs one more delay before the while condition is
                            // checked again and it exits.
                            isRunning = false
                        }

                        is FormResponse.Rejected, is FormResponse.Unknown -> {
                            // Polling continues on these responses, so a FiscalPendingEvent is
                            // posted on every pass, about every 10 seconds, until the state
                            // changes.
                            EventBus.getDefault().post(FiscalPendingEvent())
                        }

                        else -> {}
                    }
                }
                delay(checkTimeout)
            }
        }

    }

    fun checkStatus(afterRejected: Boolean) {
        viewModelScope.launch {
            val fiscalConfig = app.dbRepository.getFiscalConfig()
            when (fiscalConfig.status) {
                AppStatus.ReadOnly -> {
                    isReadOnly.value = Event(true)
                }

                AppStatus.Fiscalized -> {
                    val config = app.dbRepository.getFiscalConfig()
                    // The emergency check decides which mode event goes on the bus. isFiscalized
                    // is set in both cases.
                    val isEmergency = config.isEmergency(app.dbRepository)
                    if (isEmergency)
                        EventBus.getDefault().post(EmergencyEvent())
                    else
                        EventBus.getDefault().post(FiscalizedEvent())
                    isFiscalized.value = Event(true)
                }

                else -> {
                    val fiscalizationStep: FormResponse
                    val token = checkDevice(fiscalConfig)
                    if (token == null) {
                        isError.value = Event(true)
                        // Returns only from this coroutine, so no form lookup is made and isError
                        // is the only flag set.
                        return@launch
                    }
                    fiscalizationStep = RepositoryUtils.checkForm(token, app.dbRepository)

                    if (fiscalizationStep == FormResponse.Error) {
                        isError.value = Event(true)
                    } else if (fiscalizationStep == FormResponse.Rejected) {
                        // When the caller has already handled a rejection, a Rejected answer opens
                        // the form again instead of showing the rejection.
                        if (afterRejected)
                            isForm.value = Event(true)
                        else
                            isRejected.value = Event(true)
                    } else if (fiscalizationStep is FormResponse.Unknown) {
                        isForm.value = Event(true)
                    } else if (fiscalizationStep is FormResponse.Ready) {
                        isReady.value = Event(true)
                    } else if (fiscalizationStep == FormResponse.Waiting) {
                        isWaitingAcceptance.value = Event(true)
                    }
                }
            }

        }

    }

    fun fetchConfig() {
        viewModelScope.launch {
            val token = app.dbRepository.getFiscalConfig().token
            if (token == null) return@launch
            val res = RepositoryUtils.getConfig(app, token)
            // The comparison also covers a nullable result. Both false and null leave
            // isConfigFetched unchanged.
            if (res == true) {
                isConfigFetched.value = Event(true)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the polling loop. viewModelScope is also cancelled when the ViewModel is cleared.
        isRunning = false
    }

}
