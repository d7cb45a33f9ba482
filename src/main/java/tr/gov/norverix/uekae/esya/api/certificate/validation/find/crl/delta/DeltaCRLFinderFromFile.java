/*
 * Collects delta CRLs from a single file and from every regular file in a directory, both named by
 * finder parameters. The certificate overload delegates with a null base CRL, and the base CRL
 * argument is never read, so results depend only on the parameters.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.crl.delta;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.util.PathUtil;

/**
 * Gets delta crls from file or dir.
 */
public class DeltaCRLFinderFromFile extends DeltaCRLFinder
{
    private static final String[] messages = {"", "", "", ""};
    private static final Logger log = LoggerFactory.getLogger(DeltaCRLFinderFromFile.class);


    @Override
    protected List<ECRL> _findDeltaCRL(ECertificate aCertificate) {
        return _findDeltaCRL((ECRL) null);
    }

    @Override
    protected List<ECRL> _findDeltaCRL(ECRL aBaseCRL) {
        List<ECRL> deltaCrls = new ArrayList<ECRL>();

        // A single file that cannot be read or parsed is logged and left out, and the directory
        // scan below still runs.
        if (mParameters != null){
            String filePath = mParameters.getParameterAsString(messages[1]);

            if(filePath != null){
                try{
                    filePath = PathUtil.getRawPath(filePath);
                    deltaCrls.add(new ECRL(new File(filePath)));
                }catch(Exception e){
                    log.error(messages[3], e);
                }
            }
        }

        if (mParameters != null){
            String path = mParameters.getParameterAsString(messages[2]);

            if (path != null){
                path = PathUtil.getRawPath(path);
                File dir = new File(path);
                // list() gives null when the path is not a readable directory, so no directory
                // entries are added; subdirectories are skipped by the isFile check rather than
                // searched.
                String[] crlFiles = dir.list();

                if (crlFiles != null){
                    for (String eachFiles : crlFiles)
                    {
                        File file = new File(dir + File.separator + eachFiles);
                        if (file.isFile()){
                            try{
                                deltaCrls.add(new ECRL(file));
                            }catch(Exception e){
                                log.error(messages[0], e);
                            }
                        }
                    }
                }
            }
        }
        // Returns an empty list, never null, when parameters are absent or nothing parses.
        return deltaCrls;
    }
}
