/*
 * Shows per-table counts of local records still waiting to upload and already uploaded, starts a
 * bulk upload, and shifts those counts live as progress broadcasts arrive. onCreateView inflates
 * the view binding, and onViewCreated builds the DAOs over one DaoConfig, wires the click
 * listeners and registers the upload receiver. Each onResume recounts on a worker thread and posts
 * the numbers to updateCounts on the UI thread. startUpload hands off to SampleSyncHelper and sets
 * the uploading flag, which the receiver's onUploadErrorCode clears along with the spinner. While
 * an upload runs, moveCount edits the TextViews directly, so the database is only re-read on the
 * next resume.
 */
package com.norbetec.capi.draw.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norbetec.capi.R;
import com.norbetec.capi.bean.InterviewAttach;
import com.norbetec.capi.bean.enumm.EmUploadStatus;
import com.norbetec.capi.client.receive.AbstractUploadServiceReceive;
import com.norbetec.capi.databinding.FragmentUploadDataBinding;
import com.norbetec.capi.draw.been.BaiduLatLng;
import com.norbetec.capi.draw.been.BuildingsDetailInfo;
import com.norbetec.capi.draw.been.BuildingsInfo;
import com.norbetec.capi.draw.been.CommunityDivision;
import com.norbetec.capi.draw.been.CommunityDivisionCoordinates;
import com.norbetec.capi.draw.been.CommunityDivisionTake;
import com.norbetec.capi.draw.been.CommunityInfo;
import com.norbetec.capi.draw.been.CommunityStrategy;
import com.norbetec.capi.draw.been.FamilyInfo;

import app.util.NetworkUtils;
import app.util.SampleSyncHelper;
import app.util.DbConfigs;

import app.device.ToastUtils;

import org.xutils.DbManager;

import app.dao.InterviewAttachDao;

import app.dao2.LatLngDao;
import app.dao2.BuildingsDao;
import app.dao2.BuildingsInfoDao;
import app.dao2.CommunityDivisionCoordinatesDao;
import app.dao2.CommunityDivisionDao;
import app.dao2.CommunityDivisionTakeDao;
import app.dao2.CommunityInfoDao;
import app.dao2.CommunityStrategyDao;
import app.dao2.FamilyInfoDao;

public class UploadFragment extends Fragment implements View.OnClickListener {
    private Context context;


    /**
     * Every DAO below is assigned in initDaos from the same DaoConfig. When tracing which table a
     * count comes from, go by the declared DAO type rather than the field name.
     */
    private CommunityDivisionDao communityDivisionDao;
    private InterviewAttachDao familyDao;
    private BuildingsDao buildingDao;//楼栋
    private BuildingsInfoDao coordinateDao;

    private CommunityInfoDao strategyDao;
    private CommunityDivisionTakeDao latLngDao;
    private FamilyInfoDao takeDao;

    private CommunityDivisionCoordinatesDao detailDao;//小区区域划分坐标
    private CommunityStrategyDao attachDao;


    private LatLngDao communityDao;

    /**
     * Set in onCreateView. Every UI method and the receiver callbacks write through it, so none of
     * them may run before the view exists.
     */
    private FragmentUploadDataBinding binding;
    private AbstractUploadServiceReceive uploadReceiver;
    /**
     * True from a successful startUpload until the receiver reports an error code. It blocks a
     * second start while one is running.
     */
    private boolean uploading = false;
    /**
     * Collects the uuid of each failed record, one per line, for the uploadError view. It is
     * emptied at the start of every upload.
     */
    private StringBuilder logBuilder = new StringBuilder();


    /**
     * Moves cnt from one displayed counter to its partner by parsing both texts, with empty text
     * read as 0. For example, src 5, dst 2 and cnt 3 give src 2 and dst 5. With cnt 7, src is
     * clamped to 0 and dst becomes 9, so the pair total can grow.
     */
    private void moveCount(TextView tvSrc, TextView tvDst, long cnt) {
        String sSrcCount = tvSrc.getText().toString();//未回传
        // Integer.parseInt throws NumberFormatException if the view holds anything other than an
        // integer, such as a percentage or a label.
        long srcCount = !TextUtils.isEmpty(sSrcCount) ? Integer.parseInt(tvSrc.getText().toString()) : 0;
        String sDstCount = tvDst.getText().toString();//已回传
        long dstCount = !TextUtils.isEmpty(sDstCount) ? Integer.parseInt(tvDst.getText().toString()) : 0;
        srcCount -= cnt;
        if (srcCount < 0) {
            srcCount = 0;
        }
        dstCount += cnt;
        tvSrc.setText(String.valueOf(srcCount));
        tvDst.setText(String.valueOf(dstCount));
    }

    /**
     * Clears the message views and the failure log, then checks the network before anything else.
     * On no network it only shows a toast. Otherwise it refuses a second concurrent run, shows the
     * spinner and starts the upload.
     */
    private void startUpload() {
        binding.uploadMsg.setText("");
        binding.uploadError.setText("");
        if (logBuilder == null) {
            logBuilder = new StringBuilder();
        } else {
            logBuilder.delete(0, logBuilder.length());
        }
        int networkState = NetworkUtils.getNetworkState(context);
        // A state of -1 stops here with a toast. The uploading flag and the spinner are left
        // untouched.
        if (networkState == -1) {
            ToastUtils.showToast(context, "\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528");
        } else {
            // This check comes after the messages are cleared, so a repeated tap during an upload
            // still wipes the displayed log.
            if (uploading) {
                Toast.makeText(context, "\u5f53\u524d\u6b63\u5728\u56de\u4f20", Toast.LENGTH_SHORT).show();
                return;
            }

            showProgress(1);
            SampleSyncHelper.startUploadAll(context);
            // Set only after startUploadAll returns. Only onUploadErrorCode resets it.
            uploading = true;
        }
    }


    /**
     * State 0 hides the button and stops its animation, and any other value shows it and starts
     * spinning. The animation is loaded on every call, even when hiding.
     */
    private void showProgress(int state) {
        Animation rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.upload_progressbar_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the rotation speed constant instead of easing in and out on
        // each cycle.
        rotateAnimation.setInterpolator(lin);
        if (state == 0) {
            binding.rotateButton.setVisibility(View.GONE);
            binding.rotateButton.clearAnimation();
        } else {
            binding.rotateButton.setVisibility(View.VISIBLE);
            binding.rotateButton.startAnimation(rotateAnimation);
        }
    }

    /**
     * Runs the database counts off the main thread. Each call starts a new thread with no
     * cancellation, so two quick resumes can overlap, and whichever finishes last sets the
     * displayed numbers.
     */
    private void refreshCountsAsync() {
        Thread thread = new Thread(() -> {
            loadCounts();
        });
        thread.start();
    }

    /**
     * Must run on the UI thread. It writes each per-table pair, then four group totals built by
     * adding the per-table values.
     */
    private void updateCounts(int unUploadCommunity,
                              int uploadedCommunity,
                              int uploadedLatLng,
                              int unUploadLatLng,
                              int uploadedArea,
                              int unUploadArea,
                              int uploadedCoordinates,
                              int unUploadCoordinates,
                              int uploadedTake,
                              int unUploadTake,
                              int uploadedTib,
                              int unUploadTib,
                              int uploadedBuildings,
                              int unUploadBuildings,
                              int uploadedBuildingDe,
                              int unUploadBuildingDe,
                              int uploadedCheckSample,
                              int unUploadCheckSample,
                              int uploadedAttachFile,
                              int unUploadAttachFile,
                              int uploadedAttachData,
                              int unUploadAttachData) {
        binding.unUploadedCommunityDe.setText(String.valueOf(unUploadCommunity));
        binding.uploadedCommunityDe.setText(String.valueOf(uploadedCommunity));

        binding.uploadedLatLng.setText(String.valueOf(uploadedLatLng));
        binding.unUploadLatLng.setText(String.valueOf(unUploadLatLng));

        binding.uploadedArea.setText(String.valueOf(uploadedArea));
        binding.unUploadArea.setText(String.valueOf(unUploadArea));

        binding.uploadedCoordinates.setText(String.valueOf(uploadedCoordinates));
        binding.unUploadCoordinates.setText(String.valueOf(unUploadCoordinates));

        binding.uploadedTake.setText(String.valueOf(uploadedTake));
        binding.unUploadTake.setText(String.valueOf(unUploadTake));

        binding.uploadedTib.setText(String.valueOf(uploadedTib));
        binding.unUploadTib.setText(String.valueOf(unUploadTib));

        binding.uploadedBuildings.setText(String.valueOf(uploadedBuildings));
        binding.unUploadedBuildings.setText(String.valueOf(unUploadBuildings));

        binding.uploadedBuildingDe.setText(String.valueOf(uploadedBuildingDe));
        binding.unUploadBuildingDe.setText(String.valueOf(unUploadBuildingDe));

        binding.uploadedCheckSample.setText(String.valueOf(uploadedCheckSample));
        binding.unUploadedCheckSample.setText(String.valueOf(unUploadCheckSample));

        binding.uploadedAttachFile.setText(String.valueOf(uploadedAttachFile));
        binding.unUploadedAttachFile.setText(String.valueOf(unUploadAttachFile));

        binding.uploadedAttachData.setText(String.valueOf(uploadedAttachData));
        binding.unUploadAttachData.setText(String.valueOf(unUploadAttachData));

        // The sample group adds six tables. For example, community 2, area 1, latLng 0,
        // coordinates 3, take 0 and tib 4 show 10. The building group adds two tables, the check
        // group uses one, and the attachment group adds file and data.
        binding.unUploadSample.setText(String.valueOf(unUploadCommunity + unUploadArea + unUploadLatLng + unUploadCoordinates + unUploadTake + unUploadTib));
        binding.unUploadDe.setText(String.valueOf(unUploadBuildingDe + unUploadBuildings));
        binding.unUploadCheckDe.setText(String.valueOf(unUploadCheckSample));
        binding.unUploadAttachFileData.setText(String.valueOf(unUploadAttachFile + unUploadAttachData));

        binding.uploadedSample.setText(String.valueOf(uploadedCommunity + uploadedArea + uploadedLatLng + uploadedCoordinates + uploadedTake + uploadedTib));
        binding.uploadedDe.setText(String.valueOf(uploadedBuildingDe + uploadedBuildings));
        binding.uploadedCheckDe.setText(String.valueOf(uploadedCheckSample));
        binding.uploadedAttachFileData.setText(String.valueOf(uploadedAttachFile + uploadedAttachData));
    }


    /**
     * Runs on the worker thread from refreshCountsAsync. Every count is the size of a fully loaded
     * list, so each table is read in full just to count it.
     */
    private void loadCounts() {
        //未回传
        int unUploadCommunity = strategyDao.findByUploadStatus(EmUploadStatus.Upload.value).size();//小区信息表

        int unUploadArea = communityDivisionDao.listByUploadStatus(EmUploadStatus.Upload.value).size();//小区区域边界


        int unUploadCommunityDe = communityDao.findByUploadStatus(EmUploadStatus.Upload.value).size();

        int unUploadLatLng = latLngDao.listByUploadStatus(EmUploadStatus.Upload.value).size();

        int unUploadBuildings = coordinateDao.listByUploadStatus(EmUploadStatus.Upload.value).size();//楼栋表

        int unUploadBuildingDe = buildingDao.findByUploadStatus(EmUploadStatus.Upload.value).size();//楼栋详情表

        int unUploadTake = takeDao.findInUseByUploadStatus(EmUploadStatus.Upload.value).size();

        // The InterviewAttachDao counts come from four dedicated finder methods rather than from
        // an upload status value.
        int unUploadTib = familyDao.findNotUploaded().size();

        int unUploadCheckSample = detailDao.listByUploadStatus(EmUploadStatus.Upload.value).size();

        int unUploadCheckDe = familyDao.findWithoutServerPath().size();

        int unUploadCoordinates = attachDao.findByUploadStatus(EmUploadStatus.Upload.value).size();

        //已经回传

        int uploadedCommunity = strategyDao.findByUploadStatus(EmUploadStatus.UploadSuccess.value).size();//小区信息表

        int uploadedArea = communityDivisionDao.listByUploadStatus(EmUploadStatus.UploadSuccess.value).size();//小区区域边界

        int uploadedCommunityLatLng = communityDao.findByUploadStatus(EmUploadStatus.UploadSuccess.value).size();

        int uploadedTake = latLngDao.listByUploadStatus(EmUploadStatus.UploadSuccess.value).size();

        int uploadedCoordinates = coordinateDao.listByUploadStatus(EmUploadStatus.UploadSuccess.value).size();//楼栋表

        int uploadedBuildingDe = buildingDao.findByUploadStatus(EmUploadStatus.UploadSuccess.value).size();//楼栋详情表

        int uploadedCheckSample = takeDao.findInUseByUploadStatus(EmUploadStatus.UploadSuccess.value).size();

        int uploadedFamilyData = familyDao.findUploaded().size();

        int uploadedTib = detailDao.listByUploadStatus(EmUploadStatus.UploadSuccess.value).size();

        int unUploadedFamilyData = familyDao.findWithServerPath().size();

        int uploadedCheckDe = attachDao.findByUploadStatus(EmUploadStatus.UploadSuccess.value).size();

        // The fragment may have detached while the queries ran. In that case the counts are
        // dropped instead of posted.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                // The 22 values are matched to updateCounts parameters purely by position, so the
                // argument order decides which label each count lands in.
                updateCounts(unUploadCommunity, uploadedCommunity, uploadedCommunityLatLng, unUploadCommunityDe, uploadedArea, unUploadArea,
                        uploadedTib, unUploadCheckSample, uploadedTake, unUploadLatLng, uploadedCheckDe, unUploadCoordinates,
                        uploadedCoordinates, unUploadBuildings, uploadedBuildingDe, unUploadBuildingDe, uploadedCheckSample, unUploadTake,
                        unUploadedFamilyData, unUploadCheckDe, uploadedFamilyData, unUploadTib);
            });
        }
    }

    /**
     * Takes no arguments. All state is built later, in the view lifecycle.
     */
    public static UploadFragment newInstance() {
        UploadFragment fragment = new UploadFragment();
        return fragment;
    }

    /**
     * Builds an anonymous receiver whose callbacks update the view binding directly. It is
     * registered against the activity only when the fragment is attached, and onDestroy
     * unregisters it.
     */
    private void initUploadReceiver() {
        uploadReceiver = new AbstractUploadServiceReceive() {
            @Override
            public void onUploadFailed(String uuid, String errMsg) {
                super.onUploadFailed(uuid, errMsg);
                // Only the uuid is logged. The errMsg is passed to the superclass but is not
                // displayed.
                logBuilder.append(uuid).append("\n");
                binding.uploadError.setText(logBuilder.toString());

            }

            @Override
            public void onUploadProgress(String table, String uuid, long cnt, long total) {
                // The table name is compared with fully qualified bean class names, plus the
                // literal AttachFiles. Each branch moves both the detail counter and its group
                // counter. An unmatched name moves nothing but still updates the percentage.
                super.onUploadProgress(table, uuid, cnt, total);

                if (CommunityStrategy.class.getName().equals(table)) {
                    moveCount(binding.unUploadTib, binding.uploadedTib, cnt);
                    moveCount(binding.unUploadSample, binding.uploadedSample, cnt);
                } else if (CommunityDivisionTake.class.getName().equals(table)) {
                    moveCount(binding.unUploadTake, binding.uploadedTake, cnt);
                    moveCount(binding.unUploadSample, binding.uploadedSample, cnt);
                } else if (BaiduLatLng.class.getName().equals(table)) {
                    moveCount(binding.unUploadLatLng, binding.uploadedLatLng, cnt);
                    moveCount(binding.unUploadSample, binding.uploadedSample, cnt);
                } else if (CommunityDivisionCoordinates.class.getName().equals(table)) {
                    moveCount(binding.unUploadCoordinates, binding.uploadedCoordinates, cnt);
                    moveCount(binding.unUploadSample, binding.uploadedSample, cnt);
                } else if (CommunityDivision.class.getName().equals(table)) {
                    moveCount(binding.unUploadArea, binding.uploadedArea, cnt);
                    moveCount(binding.unUploadSample, binding.uploadedSample, cnt);
                } else if (CommunityInfo.class.getName().equals(table)) {
                    moveCount(binding.unUploadedCommunityDe, binding.uploadedCommunityDe, cnt);
                    moveCount(binding.unUploadSample, binding.uploadedSample, cnt);
                } else if (BuildingsInfo.class.getName().equals(table)) {
                    moveCount(binding.unUploadedBuildings, binding.uploadedBuildings, cnt);
                    moveCount(binding.unUploadDe, binding.uploadedDe, cnt);
                } else if (BuildingsDetailInfo.class.getName().equals(table)) {
                    moveCount(binding.unUploadBuildingDe, binding.uploadedBuildingDe, cnt);
                    moveCount(binding.unUploadDe, binding.uploadedDe, cnt);
                } else if (FamilyInfo.class.getName().equals(table)) {
                    moveCount(binding.unUploadCheckDe, binding.uploadedCheckDe, cnt);
                    moveCount(binding.unUploadedCheckSample, binding.uploadedCheckSample, cnt);
                } else if ("AttachFiles".equals(table)) {
                    moveCount(binding.unUploadedAttachFile, binding.uploadedAttachFile, 1);
                    moveCount(binding.unUploadAttachFileData, binding.uploadedAttachFileData, 1);
                } else if (InterviewAttach.class.getName().equals(table)) {
                    moveCount(binding.unUploadAttachData, binding.uploadedAttachData, cnt);
                    moveCount(binding.unUploadAttachFileData, binding.uploadedAttachFileData, cnt);
                }
                // For example, cnt 30 and total 120 give 25%. With a total of 0 and cnt above 0,
                // the division yields Infinity, the int cast gives Integer.MAX_VALUE and the clamp
                // shows 100%. With both at 0, the result is NaN, which casts to 0%.
                double fTotal = total;
                double fSent = cnt;
                int rate = (int) ((fSent / fTotal) * 100);
                if (rate > 100) {
                    rate = 100;
                }
                String processRate = rate + "%";
                binding.progressText.setText(processRate);
            }

            // Ends the upload state whatever errCode or isExit say: it clears the flag, sets the
            // completion message, resets the progress label and hides the spinner.
            @Override
            public void onUploadErrorCode(int errCode, boolean isExit) {

                uploading = false;
                binding.uploadMsg.setText("\u56de\u4f20\u5b8c\u6210");
                binding.progressText.setText("\u56de\u4f20");
                showProgress(0);

            }
        };
        if (getActivity() != null) {
            uploadReceiver.registerUploadReceiver(getActivity());
        }

    }

    /**
     * Handles the start button and four section headers. The headers act as an accordion: the
     * tapped section toggles and the other three are hidden, so at most one is open.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.startBtn) {
            //全部回传
            startUpload();
        } else if (id == R.id.pLinCommunity) {
            //小区信息
            if (binding.communityLayout.getVisibility() == View.VISIBLE) {
                binding.communityLayout.setVisibility(View.GONE);
            } else {
                binding.communityLayout.setVisibility(View.VISIBLE);
            }
            binding.checkLayout.setVisibility(View.GONE);
            binding.fileLayout.setVisibility(View.GONE);
            binding.deLayout.setVisibility(View.GONE);
        } else if (id == R.id.pLinCheck) {
            //数据核查
            if (binding.checkLayout.getVisibility() == View.VISIBLE) {
                binding.checkLayout.setVisibility(View.GONE);
            } else {
                binding.checkLayout.setVisibility(View.VISIBLE);
            }
            binding.communityLayout.setVisibility(View.GONE);
            binding.fileLayout.setVisibility(View.GONE);
            binding.deLayout.setVisibility(View.GONE);
        } else if (id == R.id.pLinFile) {
            if (binding.fileLayout.getVisibility() == View.VISIBLE) {
                binding.fileLayout.setVisibility(View.GONE);
            } else {
                binding.fileLayout.setVisibility(View.VISIBLE);
            }
            binding.communityLayout.setVisibility(View.GONE);
            binding.checkLayout.setVisibility(View.GONE);
            binding.deLayout.setVisibility(View.GONE);
        } else if (id == R.id.pLinDe) {
            if (binding.deLayout.getVisibility() == View.VISIBLE) {
                binding.deLayout.setVisibility(View.GONE);
            } else {
                binding.deLayout.setVisibility(View.VISIBLE);
            }
            binding.communityLayout.setVisibility(View.GONE);
            binding.checkLayout.setVisibility(View.GONE);
            binding.fileLayout.setVisibility(View.GONE);
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the container here; the fragment manager adds the returned root itself.
        binding = FragmentUploadDataBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Unregisters only if the receiver was built and the activity is still reachable. Otherwise
     * the registration made in initUploadReceiver stays in place.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uploadReceiver != null) {
            if (getActivity() != null) {
                uploadReceiver.unregisterUploadReceiver(getActivity());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recounts every time the fragment becomes visible. This replaces any values moveCount
        // adjusted during an earlier upload.
        refreshCountsAsync();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initDaos must come first, because it sets the context used when the receiver registers,
        // and onResume's count needs the DAOs.
        initDaos();
        initUploadReceiver();

    }

    /**
     * Stores the activity as context and creates every DAO from one DaoConfig, then attaches this
     * fragment as click listener on the section headers and the start button. It relies on binding
     * already being inflated.
     */
    public void initDaos() {
        this.context = getActivity();
        DbManager.DaoConfig daoConfig = DbConfigs.capiConfig();
        attachDao = new CommunityStrategyDao(daoConfig, this.context);

        communityDivisionDao = new CommunityDivisionDao(daoConfig, this.context);

        familyDao = new InterviewAttachDao(daoConfig, this.context);

        //楼栋信息
        buildingDao = new BuildingsDao(daoConfig, this.context);

        coordinateDao = new BuildingsInfoDao(daoConfig, this.context);

        strategyDao = new CommunityInfoDao(daoConfig, this.context);

        latLngDao = new CommunityDivisionTakeDao(daoConfig, this.context);

        takeDao = new FamilyInfoDao(daoConfig, this.context);

        detailDao = new CommunityDivisionCoordinatesDao(daoConfig, this.context);

        communityDao = new LatLngDao(daoConfig, this.context);


        binding.progressCommunityLayout.setOnClickListener(this);
        binding.progressCheckLayout.setOnClickListener(this);
        binding.progressFileLayout.setOnClickListener(this);
        binding.progressDeLayout.setOnClickListener(this);
        binding.startButton.setOnClickListener(this);
    }
}
