package pl.com.landetia.jpos.fp.pl.commands;

import jpos.JposConst;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;

import pl.com.landetia.jpos.fp.FiscalPrinterService;
import pl.com.landetia.jpos.fp.Mfbo;
import pl.com.landetia.jpos.fp.commands.JPOSCommand;
import pl.com.landetia.jpos.utils.Conversion;

public class JPOSCommandSetHeaderLine extends JPOSCommand {
	private int lineNumber;
	private String text;
	private boolean doubleWidth;
	
	public JPOSCommandSetHeaderLine(int _lineNumber, String _text, boolean _doubleWidth) {
        lineNumber = _lineNumber;
        text = _text;
        doubleWidth = _doubleWidth;
    }

    @Override
    public JposEvent execute(FiscalPrinterService fpService) throws Exception {
        FiscalPrinterService.logger.infoExecutingMethod("SetHeaderLine");
                
        if (!fpService.isHeaderLineValid(text)) {
            FiscalPrinterService.logger.errorWrongParameter("SetHeaderLine", "text", "invalid");
            return new ErrorEvent(fpService, JposConst.JPOS_E_ILLEGAL, 0, 0, 0);
        }

        if (!fpService.isHeaderLineNumberValid(lineNumber)) {
            FiscalPrinterService.logger.errorWrongParameter("SetHeaderLine", "lineNumber", "invalid");
            return new ErrorEvent(fpService, JposConst.JPOS_E_ILLEGAL, 0, 0, 0);
        }

        fpService.headerLines[lineNumber-1] = ""; // clear

        if (doubleWidth) {
            // STX marks a double width line
            fpService.headerLines[lineNumber-1] += '\u0002';
        }
        fpService.headerLines[lineNumber-1] += text;

        String sHeader="";
        for (int i=0;i<fpService.getNumHeaderLines();++i) {
            if (fpService.headerLines[i]!=null && fpService.headerLines[i].length()>0) {
                sHeader += fpService.headerLines[i];
            }

            if (i!=fpService.getNumHeaderLines() - 1) {
                sHeader += (char)Mfbo.LF;
            }
        }

        byte[] cmd = new byte[] {Mfbo.ESC, Mfbo.MFB, 'h' };
        cmd = Conversion.joinBytes(cmd, Conversion.charToByte(sHeader, Mfbo.CHARSET));
        cmd = Conversion.joinBytes(cmd, new byte[]{Mfbo.ESC, Mfbo.MFE});
        
        JposEvent ev = fpService.getDriver().getMfbo().callWithEvent(fpService, cmd);
		if (ev!=null) {
			return ev;
		}

        return null;
    }

}
