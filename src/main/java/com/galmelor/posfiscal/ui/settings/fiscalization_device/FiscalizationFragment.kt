/*
 * Routes the device fiscalization flow. On view creation it looks up the activity-level
 * NavController, subscribes to the view model's status streams, and then asks the view model to
 * check status. When a status stream reports true, the fragment pops back through
 * currentDestinationPlaceHolder and opens the matching screen. A sticky FiscalPendingEvent from
 * the EventBus starts a new status check with its afterRejected flag, and the event is then
 * removed. observeViewModel must run after initUI because the observers read navController.
 */
package com.galmelor.posfiscal.ui.settings.fiscalization_device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController

import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.MobileNavigationDirections
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.models.events.FiscalPendingEvent
import com.galmelor.posfiscal.ui.base.BaseFragment
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FiscalizationFragment : BaseFragment() {
    /**
     * Created lazily on first access. The factory passes the application object from
     * getPOSFiscalApp, and ViewModelProvider, keyed on this fragment, keeps returning the same
     * instance across configuration changes.
     */
    private val viewModel: FiscalizationFragmentViewModel by lazy {
        ViewModelProvider(this, BaseViewModelFactory {
            FiscalizationFragmentViewModel(getPOSFiscalApp())
        })[FiscalizationFragmentViewModel::class.java]
    }

    /**
     * Set in initUI and read by the observers, so any use before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var navController: NavController

    private fun initUI() {
        // Looks up the nav host in the activity layout, not this fragment's nearest controller, so
        // the routes below act on the activity's graph.
        navController = requireActivity().findNavController(R.id.nav_host_fragment)
    }

    private fun observeViewModel() {
        // Unlike the other routes, this one uses the fragment's own findNavController() and has no
        // current-destination check.
        viewModel.whiteListError.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                findNavController().navigate(MobileNavigationDirections.openDeviceNotSupportedFragment())
            }
        })

        viewModel.isReadOnly.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                // The destination check stops a repeated true value from opening a second copy of
                // the screen already shown.
                if (navController.currentDestination?.id != R.id.waitingActivationFragment) {
                    // Pops the back stack up to and including currentDestinationPlaceHolder before
                    // adding the new screen, so back does not return to the placeholder or to
                    // anything above it.
                    navController.navigate(R.id.waitingActivationFragment, null, androidx.navigation.navOptions {
                        popUpTo(R.id.currentDestinationPlaceHolder) {
                            inclusive = true
                        }
                    })
                }
            }
        })

        viewModel.isWaitingAcceptance.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                if (navController.currentDestination?.id != R.id.waitingForSubmissionFragment) {
                    navController.navigate(R.id.waitingForSubmissionFragment, null, androidx.navigation.navOptions {
                        popUpTo(R.id.currentDestinationPlaceHolder) {
                            inclusive = true
                        }
                    })
                    // checkPending runs only when the waiting-for-submission screen is newly
                    // opened, not when it is already current.
                    viewModel.checkPending()
                }
            }
        })

        // Any isReady value, true or false, starts a config fetch; the list screen opens only once
        // isConfigFetched reports true.
        viewModel.isReady.observe(viewLifecycleOwner, EventObserver {
            viewModel.fetchConfig()
        })

        viewModel.isConfigFetched.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                if (navController.currentDestination?.id != R.id.fiscalizationListFragment) {
                    navController.navigate(R.id.fiscalizationListFragment, null, androidx.navigation.navOptions {
                        popUpTo(R.id.currentDestinationPlaceHolder) {
                            inclusive = true
                        }
                    })
                }
            }
        })

        viewModel.isForm.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                if (navController.currentDestination?.id != R.id.formFragment) {
                    navController.navigate(R.id.formFragment, null, androidx.navigation.navOptions {
                        popUpTo(R.id.currentDestinationPlaceHolder) {
                            inclusive = true
                        }
                    })
                }
            }
        })

        viewModel.isFiscalized.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                // A fiscalized status leads to the same waiting-activation screen as the read-only
                // status.
                if (navController.currentDestination?.id != R.id.waitingActivationFragment) {
                    navController.navigate(R.id.waitingActivationFragment, null, androidx.navigation.navOptions {
                        popUpTo(R.id.currentDestinationPlaceHolder) {
                            inclusive = true
                        }
                    })
                }
            }
        })

        viewModel.isError.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                // This route navigates even when notificationsFragment is already current.
                navController.navigate(R.id.notificationsFragment, null, androidx.navigation.navOptions {
                    popUpTo(R.id.currentDestinationPlaceHolder) {
                        inclusive = true
                    }
                })
            }
        })

        viewModel.isRejected.observe(viewLifecycleOwner, EventObserver {
            if (it) {
                // A rejection is ignored while either the form or the rejected-reason screen is
                // current.
                if (navController.currentDestination?.id != R.id.formFragment &&
                    navController.currentDestination?.id != R.id.rejectedReasonFragment) {
                    navController.navigate(R.id.rejectedReasonFragment, null, androidx.navigation.navOptions {
                        popUpTo(R.id.currentDestinationPlaceHolder) {
                            inclusive = true
                        }
                    })
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        (activity as? FiscalActivity)?.hideTitle()
        return inflater.inflate(R.layout.fragment_fiscalization, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUI()
        observeViewModel()
        // Starts the first status check with false; only FiscalPendingEvent passes a true
        // afterRejected value.
        viewModel.checkStatus(false)
    }

    /**
     * Because it is sticky, a FiscalPendingEvent posted before this object registered is still
     * delivered on registration. Delivery happens on the main thread, which LiveData and
     * navigation require.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(event: FiscalPendingEvent) {
        viewModel.checkStatus(event.afterRejected)
        // Removing the sticky event stops it from being delivered again on a later registration,
        // for example after the fragment is recreated.
        EventBus.getDefault().removeStickyEvent(event)
    }
}
