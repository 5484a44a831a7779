/*
 * Shows controller detail rows from the host MPPTMainScreen's bleManager.currentData in a vertical
 * RecyclerView. When the view is created, the adapter is built with an empty list and the
 * activity's productTypes. An observer tied to the view lifecycle then pushes each emitted model's
 * detailList into the adapter. The host must be MPPTMainScreen, because both steps cast the
 * activity to it.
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

class MPPTDetailFragment : Fragment() {
    private var controllerDetails: ArrayList<ControllerDetail> = arrayListOf()

    private lateinit var viewBinding: FragmentMpptDetailBinding

    lateinit var detailAdapter : MpptDetailAdapter

    /**
     * Every emission's detailList is passed on, even an empty one, so an empty list clears the
     * rows; the history tab instead keeps its old rows.
     */
    private val dataObserver = Observer<MPPTMainModel> { mpptMainModel->
        detailAdapter.updateData(mpptMainModel.detailList)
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
        setAdapter()

        (requireActivity() as MPPTMainScreen).bleManager.currentData.observe(
            viewLifecycleOwner,
            dataObserver
        )
    }
    fun setAdapter() {
        detailAdapter = MpptDetailAdapter(controllerDetails, requireContext(),(requireActivity() as MPPTMainScreen).productTypes)

        viewBinding.rvDetails.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = detailAdapter
        }
    }
}
