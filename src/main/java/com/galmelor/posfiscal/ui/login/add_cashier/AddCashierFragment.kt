/*
 * Shows the add-cashier screen, builds its view model from the app's database repository and the
 * cashier ID passed as a navigation argument, and reacts to the view model's results. onCreateView
 * inflates the layout. onViewCreated then binds the view model, subscribes to its completion and
 * error streams and wires the save button to saveCashier. A completed save shows a toast, leaves
 * the screen and posts a UserEvent on the default EventBus.
 */
package com.galmelor.posfiscal.ui.login.add_cashier

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentAddCashierBinding
import com.galmelor.posfiscal.models.events.UserEvent
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.showToast
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import org.greenrobot.eventbus.EventBus

class AddCashierFragment : Fragment() {
    private val args by navArgs<AddCashierFragmentArgs>()
    /**
     * Created lazily on first access, so the navigation args and the app instance are read only
     * once the fragment is in use; cashierID may be null.
     */
    private val viewModel: AddCashierViewModel by viewModels {
        BaseViewModelFactory {
            AddCashierViewModel(
                getPOSFiscalApp().dbRepository,
                args.cashierID,
                getPOSFiscalApp()
            )
        }
    }
    /**
     * Throws if read before onCreateView assigns the backing field.
     */
    private val binding get() = _binding!!
    private var _binding: FragmentAddCashierBinding? = null





    private fun initUI(){
        binding.addNewCashier.setOnClickListener{
            viewModel.saveCashier()
        }
    }
    private fun observeViewModel(){
        viewModel.isComplete.observe(viewLifecycleOwner, EventObserver{ isComplete ->
            if(isComplete){
                showToast(getString(R.string.cashier_successfully_saved))
                findNavController().popBackStack()
                EventBus.getDefault().post(UserEvent())
            }
        })

        viewModel.error.observe(viewLifecycleOwner, EventObserver{ errorMessage ->
            showToast(errorMessage)
        })
    }




    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAddCashierBinding.inflate(inflater, container, false)
        (activity as? FiscalActivity)?.showTitle()
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets layout expressions read view model state and follow its LiveData for as long as the
        // view exists.
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        observeViewModel()
        initUI()
    }
}
