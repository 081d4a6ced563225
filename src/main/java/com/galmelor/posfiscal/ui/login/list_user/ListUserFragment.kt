/*
 * Shows the users in a scrolling list and, when one is tapped, navigates to the login screen with
 * that user's id. The view model loads the users and the device id number. The fragment observes
 * both values for as long as its view exists, putting the users into the adapter and the id number
 * into a label. The binding is only valid between onCreateView and onDestroyView.
 */
package com.galmelor.posfiscal.ui.login.list_user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.FragmentListUserBinding
import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.ui.login.list_user.adapter.ListUserAdapter
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.listeners.OnItemClickListener
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory

class ListUserFragment: Fragment(), OnItemClickListener {

    private var _binding: FragmentListUserBinding? = null
    /**
     * Throws if read outside the view lifecycle, for example after onDestroyView has set the
     * backing field to null.
     */
    private val binding get() = _binding!!
    private val viewModel by viewModels<ListUserViewModel> {
        BaseViewModelFactory { ListUserViewModel(getPOSFiscalApp()) }
    }
    /**
     * The fragment passes itself as the click listener, so taps on list rows arrive in onClick
     * below.
     */
    private val adapter: ListUserAdapter = ListUserAdapter(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentListUserBinding.inflate(inflater, container, false)

        (activity as? FiscalActivity)?.showTitle()
        (activity as? FiscalActivity)?.supportActionBar?.hide()
        return binding.root;
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the fragment from holding the destroyed view hierarchy while
        // it sits on the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
        observableViewModel()
    }

    private fun initUi() {
        binding.usersRecyclerView.setHasFixedSize(true)
        binding.usersRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.usersRecyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        binding.usersRecyclerView.adapter = adapter
    }

    private fun observableViewModel() {
        // Tied to viewLifecycleOwner, so observation ends when the view is destroyed and restarts
        // with the latest value when a new view is created. A null list is skipped, and otherwise
        // the adapter receives a copy as an ArrayList.
        viewModel.listOfUsers.observe(viewLifecycleOwner) { users ->
            users?.let { adapter.setItems(ArrayList(it)) }
        }

        viewModel.idNumber.observe(viewLifecycleOwner) {idNumber ->
            binding.idNumber.text = "${getString(R.string.serial_number)}: $idNumber"
        }

    }

    override fun onClick(item: Any) {
        // Items that are not a User are ignored.
        if (item is User)
            findNavController().run {
                // A second tap that arrives after navigation has already left this screen is
                // ignored, so the action is never issued from another destination.
                if (currentDestination?.id == R.id.list_user_fragment) {
                    navigate(ListUserFragmentDirections.actionListUserFragmentToLoginFragment(item.id))
                }
            }
    }
}
