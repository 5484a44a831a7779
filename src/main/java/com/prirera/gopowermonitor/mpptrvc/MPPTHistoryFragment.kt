/*
 * Lists controller history from the host MPPTMainScreen's bleManager.currentData, reusing the
 * detail layout and its rvDetails RecyclerView. On view creation the adapter starts empty with the
 * activity's productTypes. A view-lifecycle observer then feeds it each model's historyList.
 * Casting the activity requires MPPTMainScreen as host.
 */
package com.prirera.gopowermonitor.mpptrvc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.prirera.gopowermonitor.databinding.FragmentMpptDetailBinding
import java.util.ArrayList

class MPPTHistoryFragment : Fragment() {
    private var controllerHistory: ArrayList<ControllerHistory> = arrayListOf()

    private lateinit var viewBinding: FragmentMpptDetailBinding

    lateinit var historyAdapter : MpptHistoryAdapter

    private val dataObserver = Observer<MPPTMainModel> { mpptMainModel->
        if(mpptMainModel.historyList.isNotEmpty()) {
            historyAdapter.updateData(mpptMainModel.historyList)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentMpptDetailBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs before observing because the observer reads the lateinit historyAdapter, which
        // throws if read before it is assigned.
        setAdapter()

        (requireActivity() as MPPTMainScreen).bleManager.currentData.observe(
            viewLifecycleOwner, dataObserver
        )
    }
    fun setAdapter() {
        historyAdapter = MpptHistoryAdapter(controllerHistory, requireContext(),(requireActivity() as MPPTMainScreen).productTypes)

        viewBinding.rvDetails.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = historyAdapter
        }
    }
}
